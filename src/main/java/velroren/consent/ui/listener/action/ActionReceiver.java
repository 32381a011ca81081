/*
 * Callback contract: receivers accept Action objects, each wrapping work in a no-argument run
 * method.
 */
package velroren.consent.ui.listener.action;

public interface ActionReceiver
{
    /**追加 Action**/
    void onAction(Action action);

    interface Action {
        void run();
    }
}
