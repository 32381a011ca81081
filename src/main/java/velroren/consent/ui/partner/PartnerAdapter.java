/*
 * Feeds a list of partner labels to an AdapterView, drawing each as an underlined TextView
 * inflated from a layout resource. setData must be called before rows are drawn, since it supplies
 * the Context used to inflate rows and to read the screen orientation. setTextScale, if used, has
 * to come before rows are created, because scaling is applied only when a row is first inflated.
 * Each row's horizontal alignment follows its position modulo 3 in portrait and modulo 5
 * otherwise: the first slot aligns left, the last aligns right and the rest are centred.
 */
package velroren.consent.ui.partner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatra.gdpr.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerAdapter extends BaseAdapter {
    private List<PartnerItem> items = new ArrayList<>();
    /**
     * Null means no scaling; it is boxed so an unset scale can be told apart from any set value.
     */
    private Float textScale;
    private Context context;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.gdpr_partner_item_layout, null);
            holder.textView = (TextView) convertView.findViewById(R.id.grid_item);
            holder.textView.setPaintFlags(holder.textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            convertView.setTag(holder);

            // Scaling happens only on first inflation, because a recycled row already carries its
            // scaled size and scaling it again would compound the factor.
            if (textScale != null) {
                velroren.consent.ui.partner.util.ViewScaler.scaleView(textScale, holder.textView);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, position 5 gives 5 % 3 = 2 in portrait, so it is last in its group and
        // right-aligned; in landscape 5 % 5 = 0 makes it first and left-aligned.
        boolean isFirst = (position % 3) == 0; // 最初の要素かどうか
        boolean isEnd = (position % 3) == 2; // 最後の要素かどうか
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            isFirst = (position % 5) == 0; // 最初の要素かどうか
            isEnd = (position % 5) == 4; // 最後の要素かどうか
        }
        if (isFirst) {
            holder.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (isEnd) {
            holder.textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            holder.textView.setGravity(Gravity.CENTER);
        }

        holder.textView.setText(items.get(position).getLabel());
        return convertView;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show; a null list just empties the adapter. Also stores the Context that getView needs.
     */
    public void setData(List<PartnerItem> items, Context context){
        this.items.clear();
        this.context = context;
        if(items != null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public static class PartnerItem{
        private String title;
        private String label;
        public void setTitle(String title){
            this.title = title;
        }
        public void setLabel(String label){
            this.label = label;
        }
        public String getTitle(){
            return this.title;
        }
        public String getLabel(){
            return this.label;
        }
    }

    class ViewHolder {
        TextView textView;
    }


    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }
}
