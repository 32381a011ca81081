/*
 * Receives SDK callbacks on whatever thread the SDK uses and relays each one to the game layer
 * through MainGameAct. Most handlers log their arguments, look up the game's GLSurfaceView, and
 * queue a Runnable. The Runnable packs the arguments into a HashMap keyed by name and calls
 * callbackWithMap with a game-side method name, so the game sees the event later on the GL thread.
 * A few query methods (gameSocket, getGameID, isInstallVersion, getTotalUserGold, changeUserGold,
 * launcherMiniGameCallback) instead call the game synchronously on the caller's thread and convert
 * the String reply into a value. The class is a lazily created singleton, and every route to the
 * game passes through ActManager's current game act, which must be a MainGameAct.
 */
package com.weltaria.game.bridge;

import android.opengl.GLSurfaceView;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:把SDK回调放到GL线程上,再通过MainGameAct转给游戏层
 */
public class GameNativeCallback extends NativeCallbackHandler {

    /**
     * Holds the single instance. It is volatile so that a thread reading it outside the lock in
     * getInstance sees a fully constructed object, not one whose construction is still being
     * published.
     */
    private static volatile GameNativeCallback instance = null;

    /**
     * Returns the shared handler, typed as the base class, and creates it on first use with
     * double-checked locking. Example: two threads call at once while instance is null. Both pass
     * the outer check, and one takes the lock and constructs. The other then enters, finds
     * instance already set at the inner check, and returns the same object.
     */
    public static NativeCallbackHandler getInstance() {
        // This is the fast path: once the instance exists, the lock is never taken again.
        if (instance == null) {
            synchronized (GameNativeCallback.class) {
                // The check is repeated inside the lock because another thread may have created
                // the instance between the outer check and acquiring the monitor.
                if (instance == null) {
                    instance = new GameNativeCallback();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards a failed-video result to the game as afterVideoFailed, with the flag under key
     * videoFlag. The view lookup and queueEvent happen in one expression, so the map is built and
     * delivered later on the GL thread, asynchronously to this call.
     */
    @Override
    public void afterVideoFailed(final int videoFlag) {
        log("afterVideoFailed---videoFlag:" + videoFlag);
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                // The map is created inside run, so it is built on the GL thread. videoFlag enters
                // it as a boxed Integer whose value was captured when the event was queued.
                HashMap<String, Object> map = new HashMap<>();
                map.put("videoFlag", videoFlag);
                callbackWithMap("afterVideoFailed", map);
            }
        });
    }

    /**
     * Logs both videoFlag and rewardTime, but the game-side afterVideo event carries only
     * videoFlag. rewardTime goes no further than the log line.
     */
    @Override
    public void afterVideo(final int videoFlag, final long rewardTime) {
        log("afterVideo---videoFlag:" + videoFlag + ",rewardTime:" + rewardTime);
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("videoFlag", videoFlag);
                callbackWithMap("afterVideo", map);
            }
        });
    }

    /**
     * Marked deprecated, yet the body still forwards videoShow with the flag, so a game-side
     * listener for that name keeps receiving it.
     */
    @Override
    @Deprecated
    public void videoShow(int videoFlag) {
        log("videoShow---videoFlag:" + videoFlag);
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("videoFlag", videoFlag);
                callbackWithMap("videoShow", map);
            }
        });
    }

    /**
     * Relays a login result as loginCallback with keys code and userInfo. Most handlers below
     * share this shape: fetch the view once into a local, skip the event when it is null, and
     * otherwise queue delivery onto the GL thread.
     */
    @Override
    public void loginCallback(int loginCode, String loginUserInfo) {
        log("游戏登入回调, code:" + loginCode + ",userInfo:" + loginUserInfo);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        // When the game act has no GL view, the login result is logged above but never queued,
        // retried or stored.
        if (glView != null) {
            // Copies the parameters into final locals for the anonymous Runnable to capture, so
            // their values are fixed at queue time.
            final int code = loginCode;
            final String userInfo = loginUserInfo;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // A null userInfo goes into the map as a null value, which HashMap accepts.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("userInfo", userInfo);
                    callbackWithMap("loginCallback", map);
                }
            });
        }
    }

    /**
     * Passes the current user info string to the game as loginGetUserInfoCallback under the single
     * key userInfo.
     */
    @Override
    public void loginGetUserInfoCallback(String currentUserInfo) {
        log("loginGetUserInfoCallback, userInfo:" + currentUserInfo);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            final String userInfo = currentUserInfo;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userInfo", userInfo);
                    callbackWithMap("loginGetUserInfoCallback", map);
                }
            });
        }
    }

    /**
     * Uses the same two keys as loginCallback (code, userInfo) but its own method name,
     * gameServiceGetUserInfoCallback, so the game side can tell the two sources apart.
     */
    @Override
    public void gameServiceGetUserInfoCallback(int serviceCode, String serviceUserInfo) {
        log("gameServiceGetUserInfoCallback---code:" + serviceCode + ",userInfo:" + serviceUserInfo);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            final int code = serviceCode;
            final String userInfo = serviceUserInfo;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("userInfo", userInfo);
                    callbackWithMap("gameServiceGetUserInfoCallback", map);
                }
            });
        }
    }

    /**
     * The three order callbacks (startNewOrder, platSucceed, payFailed) all reach the game as one
     * buyProductCallBack event with keys type, orderID and errorMsg, and only type tells them
     * apart. This handler sends type 2 with errorMsg set to the empty string, so the game receives
     * the full key set even though there is no message.
     */
    @Override
    public void startNewOrderCallback(final String orderId) {
        log("startNewOrderCallback, orderId:" + orderId);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    // Type 2 marks this handler's event among the three that share
                    // buyProductCallBack; 3 and 4 belong to platSucceedCallback and
                    // payFailedCallback.
                    map.put("type", 2);
                    map.put("orderID", orderId);
                    map.put("errorMsg", "");
                    callbackWithMap("buyProductCallBack", map);
                }
            });
        }
    }

    /**
     * Delivers buyProductCallBack with type 3. The SDK's json argument travels under the errorMsg
     * key, since that is the shared event's only text field besides orderID. Game code handling
     * type 3 therefore reads that json from errorMsg.
     */
    @Override
    public void platSucceedCallback(final String orderId, final String json) {
        log("platSucceedCallback---orderId:" + orderId + ",json:" + json);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 3);
                    map.put("orderID", orderId);
                    map.put("errorMsg", json);
                    callbackWithMap("buyProductCallBack", map);
                }
            });
        }
    }

    /**
     * Delivers buyProductCallBack with type 4, carrying the failure message under errorMsg
     * alongside the orderID.
     */
    @Override
    public void payFailedCallback(final String orderId, final String errorMsg) {
        log("payFailedCallback---orderId:" + orderId + ",errorMsg:" + errorMsg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 4);
                    map.put("orderID", orderId);
                    map.put("errorMsg", errorMsg);
                    callbackWithMap("buyProductCallBack", map);
                }
            });
        }
    }

    /**
     * Hands the SDK's list of order maps to the game as fixOrdersByPlatCallback, using
     * callbackWithList rather than callbackWithMap. This class captures the list object and passes
     * it on without copying, so the game reads whatever the list holds when the GL thread runs the
     * event.
     */
    @Override
    public void getFixOrdersByPlatCallback(final List<Map<String, String>> list) {
        log("getFixOrdersByPlatCallback---result:" + list);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackWithList("fixOrdersByPlatCallback", list);
                }
            });
        }
    }

    /**
     * Performs the same list relay as getFixOrdersByPlatCallback, under the game-side name
     * failedOrdersByPlatCallback; the get prefix is dropped on the game side.
     */
    @Override
    public void getFailedOrdersByPlatCallback(final List<Map<String, String>> list) {
        log("getFailedOrdersByPlatCallback---result:" + list);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackWithList("failedOrdersByPlatCallback", list);
                }
            });
        }
    }

    /**
     * Forwards the app-server login result under loginAppServerCallback, using the same
     * code/userInfo key pair as loginCallback.
     */
    @Override
    public void loginAppServerCallback(int serverCode, String serverUserInfo) {
        log("loginAppServerCallback, code:" + serverCode + ",userInfo:" + serverUserInfo);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            final int code = serverCode;
            final String userInfo = serverUserInfo;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("userInfo", userInfo);
                    callbackWithMap("loginAppServerCallback", map);
                }
            });
        }
    }

    /**
     * Reports an upload outcome as serverLoginUploadDataCallBack with code and key. No value
     * travels back for an upload.
     */
    @Override
    public void serverLoginUploadDataCallBack(final int code, final String key) {
        log("serverLoginUploadDataCallBack code:" + code + " key:" + key);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("key", key);
                    callbackWithMap("serverLoginUploadDataCallBack", map);
                }
            });
        }
    }

    /**
     * Returns fetched server data as serverLoginGetDataCallBack with three keys, code, key and
     * value, so the game can match the reply to the key it asked for.
     */
    @Override
    public void serverLoginGetDataCallBack(final int code, final String key, final String value) {
        log("serverLoginUploadDataCallBack code:" + code + " key:" + key + " value:" + value);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("key", key);
                    map.put("value", value);
                    callbackWithMap("serverLoginGetDataCallBack", map);
                }
            });
        }
    }

    /**
     * Relays a platform payment result under trackPlatPayResultToServer. The keys are spelled
     * ordrID and ordrStatus, and the game side must read them with exactly those spellings.
     * finishDate arrives boxed as a Long.
     */
    @Override
    public void trackPlatPayResultToServer(final String orderId, final String orderStatus, final String resMsg, final String platOrderId, final long finishDate, final String receipt) {
        log("trackPlatPayResultToServer---ordrID:" + orderId + ",orderStatus:" + orderStatus + ",resMsg:" + resMsg + ",platOrderID:" + platOrderId + ",finishDate:" + finishDate + ",receipt:" + receipt);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    // trackPayResultToServer below uses the same ordrID, ordrStatus, resMsg and
                    // finishDate names, so game code can read both events with one set of field
                    // names.
                    map.put("ordrID", orderId);
                    map.put("ordrStatus", orderStatus);
                    map.put("resMsg", resMsg);
                    map.put("platOrderID", platOrderId);
                    map.put("finishDate", finishDate);
                    map.put("receipt", receipt);
                    callbackWithMap("trackPlatPayResultToServer", map);
                }
            });
        }
    }

    /**
     * Empty override: the reserved event stops here, and nothing is queued or sent to the game.
     */
    @Override
    public void onReservedEvent() {

    }

    /**
     * Counterpart of trackPlatPayResultToServer without the platOrderID and receipt entries. msg
     * is stored under resMsg, the key the platform variant uses, rather than under msg.
     */
    @Override
    public void trackPayResultToServer(final String orderId, final String orderStatus, final String msg, final long finishDate) {
        log("trackPayResultToServer, ordrID:" + orderId + ",ordrStatus:" + orderStatus + ", msg:" + msg + ", finishDate:" + finishDate);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ordrID", orderId);
                    map.put("ordrStatus", orderStatus);
                    map.put("resMsg", msg);
                    map.put("finishDate", finishDate);
                    callbackWithMap("trackPayResultToServer", map);
                }
            });
        }

    }

    /**
     * Empty override: the reserved list is ignored and never reaches the game.
     */
    @Override
    public void onReservedList(List<Map<String, String>> list) {

    }

    /**
     * Marked deprecated, yet it still queues needCertificationCallback with the int result under
     * key result.
     */
    @Override
    @Deprecated
    public void needCertificationCallback(final int result) {
        log("needCertificationCallback---result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", result);
                    callbackWithMap("needCertificationCallback", map);
                }
            });
        }
    }

    /**
     * Delivers the certification check outcome as checkCertificationedCallback with a single
     * result key, the same shape certificationCallback uses.
     */
    @Override
    public void checkCertificationedCallback(final int result) {
        log("checkCertificationedCallback---result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", result);
                    callbackWithMap("checkCertificationedCallback", map);
                }
            });
        }
    }

    /**
     * Makes a synchronous round trip with no GL queueing: it calls the game on the SDK's own
     * thread and returns the game's String answer. The port goes into the map boxed as a Short,
     * not an Integer, so the game side must unpack it as that type.
     */
    @Override
    public String gameSocket(String socketMsg, String ip, short port) {
        log("gameSocket---socketMsg:" + socketMsg + ",ip:" + ip + ",port:" + port);
        HashMap<String, Object> stringHashMap = new HashMap<>();
        stringHashMap.put("socketMsg", socketMsg);
        stringHashMap.put("ip", ip);
        stringHashMap.put("port", port);
        // The SDK caller blocks here until commonCallbackByMap returns. The reply is logged and
        // returned unchanged, with no parsing.
        String result = callbackWithMap("gameSocket", stringHashMap);
        log("gameSocket---result:" + result);
        return result;
    }

    /**
     * Forwards a test-mode check result. Unlike most code parameters here, this code is a String
     * and is stored as one.
     */
    @Override
    public void checkTestModeCallback(final String code) {
        log("checkTestModeCallback---code:" + code);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    callbackWithMap("checkTestModeCallback", map);
                }
            });
        }
    }

    /**
     * Delivers certificationCallback with the int result under key result.
     */
    @Override
    public void certificationCallback(final int result) {
        log("certificationCallback---result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", result);
                    callbackWithMap("certificationCallback", map);
                }
            });
        }
    }

    /**
     * Relays the unbind outcome of the no-UI login flow as serverNoUiLoginUnBindCallBack, with its
     * state string under key state.
     */
    @Override
    public void serverNoUiLoginUnBindCallBack(final String state) {
        log("serverNoUiLoginUnBindCallBack state:" + state);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    callbackWithMap("serverNoUiLoginUnBindCallBack", map);
                }
            });
        }
    }

    /**
     * Bind counterpart of serverNoUiLoginUnBindCallBack, with the same single state key.
     */
    @Override
    public void serverNoUiLoginBindCallBack(final String state) {
        log("serverNoUiLoginBindCallBack state:" + state);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    callbackWithMap("serverNoUiLoginBindCallBack", map);
                }
            });
        }
    }

    /**
     * Forwards an offer-wall reward as offerWallAdsRewardCallback, with adsCode as a String and
     * reward boxed as an Integer.
     */
    @Override
    public void offerWallAdsRewardCallback(final String adsCode, final int reward) {
        log("offerWallAdsRewardCallback---adsCode:" + adsCode + ",reward:" + reward);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("adsCode", adsCode);
                    map.put("reward", reward);
                    callbackWithMap("offerWallAdsRewardCallback", map);
                }
            });
        }
    }

    /**
     * Tells the game the offer-wall page closed, carrying only adsCode.
     */
    @Override
    public void closedOfferWallAdsPageCallback(final String adsCode) {
        log("closedOfferWallAdsPageCallback---adsCode:" + adsCode);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("adsCode", adsCode);
                    callbackWithMap("closedOfferWallAdsPageCallback", map);
                }
            });
        }
    }

    /**
     * Delivers a list payload by handing it to MainGameAct.commonCallbackByList and returns that
     * method's String reply. The game act is looked up on every call. Queued handlers therefore
     * fetch their view from the act current at queue time but deliver to the act current when run
     * executes.
     */
    public static String callbackWithList(final String method, List<Map<String, String>> result) {
        // The cast requires ActManager's game act to be a MainGameAct; any other type throws
        // ClassCastException here.
        MainGameAct mainGameAct = (MainGameAct) ActManager.getInstance().getGameAct();
        return mainGameAct.commonCallbackByList(method, result);
    }

    /**
     * Map counterpart of callbackWithList, used by nearly every handler. result may be null
     * (several handlers pass null) or empty, and commonCallbackByMap receives it as given. It runs
     * on whichever thread calls it: the GL thread from queued Runnables, or the SDK thread from
     * the synchronous query methods.
     */
    public static String callbackWithMap(final String method, HashMap<String, Object> result) {
        MainGameAct mainGameAct = (MainGameAct) ActManager.getInstance().getGameAct();
        return mainGameAct.commonCallbackByMap(method, result);
    }

    /**
     * Turns the game's String reply into a boolean that is true only for exactly "1". Examples:
     * "1" gives true, while "0", "true", " 1" and null all give false. Calling equals on the
     * literal lets a null reply pass without an exception.
     */
    private boolean parseBooleanResult(String result) {
        log("getBooleanResult---before:" + result);
        boolean isTrue = "1".equals(result);
        log("getBooleanResult---result:" + isTrue);
        return isTrue;
    }

    /**
     * Parses the game's reply as a decimal int and falls back to 0 when parsing fails. Examples:
     * "42" gives 42 and "-3" gives -3. "abc", "3.5" and the out-of-range "2147483648" each give 0
     * with a printed stack trace. null also gives 0, because Integer.parseInt rejects it with
     * NumberFormatException. A real reply of "0" looks the same as a failure.
     */
    private int parseIntOrZero(String s) {
        int i = 0;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Asks the game for its id synchronously, passing a null map, and converts the reply with
     * parseIntOrZero, so any unparsable reply yields 0.
     */
    @Override
    public int getGameID() {
        log("getGameID");
        int result = parseIntOrZero(callbackWithMap("getGameID", null));
        log("getGameID---result:" + result);
        return result;
    }

    /**
     * Synchronous yes/no query whose reply maps to true only when the game answers the string "1".
     */
    @Override
    public boolean isInstallVersion() {
        log("isInstallVersion");
        boolean result = parseBooleanResult(callbackWithMap("isInstallVersion", null));
        log("isInstallVersion---result:" + result);
        return result;
    }

    /**
     * Reads the user's gold total from the game on the calling thread. A reply that is not a plain
     * int, including one beyond int range, comes back as 0.
     */
    @Override
    public int getTotalUserGold() {
        log("getTotalUserGold");
        int result = parseIntOrZero(callbackWithMap("getTotalUserGold", null));
        log("getTotalUserGold---result:" + result);
        return result;
    }

    /**
     * Asks the game to apply a gold change of number and returns its reply parsed as an int. The
     * call is synchronous, so the game handles the request before this method returns, and a
     * non-numeric reply reaches the SDK as 0.
     */
    @Override
    public int changeUserGold(int number) {
        log("changeUserGold---number:" + number);
        HashMap<String, Object> map = new HashMap<>();
        map.put("number", number);
        int result = parseIntOrZero(callbackWithMap("changeUserGold", map));
        log("changeUserGold---result:" + result);
        return result;
    }

    /**
     * Despite its Callback name, this handler is synchronous: code and msg go straight to the game
     * on the current thread. The reply returns as an int, or 0 if unparsable.
     */
    @Override
    public int launcherMiniGameCallback(final int code, final String msg) {
        log("launcherMiniGameCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        int result = parseIntOrZero(callbackWithMap("launcherMiniGameCallback", map));
        log("launcherMiniGameCallback---result:" + result);
        return result;
    }

    /**
     * Sends the video button status under the game-side name setVideoButtonStatus, which drops the
     * native prefix of the SDK-side method.
     */
    @Override
    public void nativeSetVideoButtonStatus(int buttonStatus) {
        log("nativeSetVideoButtonStatus---status:" + buttonStatus);
        final int status = buttonStatus;
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("status", status);
                callbackWithMap("setVideoButtonStatus", map);
            }
        });
    }

    /**
     * Forwards the checked sensitive word as checkSensitiveWordCallback under key word.
     */
    @Override
    public void checkSensitiveWordCallback(String sensitiveWord) {
        log("checkSensitiveWordCallback---word:" + sensitiveWord);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            final String word = sensitiveWord;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("word", word);
                    callbackWithMap("checkSensitiveWordCallback", map);
                }
            });
        }
    }

    /**
     * Delivers serverLoginResultCallBack with the int result under key type.
     */
    @Override
    public void serverLoginResultCallBack(int resultType) {
        log("serverLoginResultCallBack---type:" + resultType);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            final int type = resultType;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", type);
                    callbackWithMap("serverLoginResultCallBack", map);
                }
            });
        }
    }

    /**
     * Notifies the game of an interstitial close under the name interstitialCloseCallback. It
     * passes a null map rather than an empty one, so the game side must accept null for this
     * event.
     */
    @Override
    public void nativeInterstitialCloseCallback() {
        log("nativeInterstitialCloseCallback");
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackWithMap("interstitialCloseCallback", null);
            }
        });
    }

    /**
     * Sends an empty map, not null, for this argument-free event, unlike the null that
     * onAppEnterForeground passes.
     */
    @Override
    public void serverLoginUserCenterCloseCallBack() {
        log("serverLoginStateExitCallBack");
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    callbackWithMap("serverLoginUserCenterCloseCallBack", map);
                }
            });
        }
    }

    /**
     * Lifecycle relay: the foreground notice is queued for the GL thread with a null map, and
     * skipped when the view is absent.
     */
    @Override
    public void onAppEnterForeground() {
        log("onAppEnterForeground");
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackWithMap("onAppEnterForeground", null);
                }
            });
        }
    }

    /**
     * Background counterpart of onAppEnterForeground. Because delivery is queued, the game handles
     * it asynchronously on the GL thread rather than inside this call.
     */
    @Override
    public void onAppEnterBackground() {
        log("onAppEnterBackground");
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackWithMap("onAppEnterBackground", null);
                }
            });
        }
    }

    /**
     * Tells the game the comment flow finished, with a null map.
     */
    @Override
    public void afterComment() {
        log("afterComment");
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackWithMap("afterComment", null);
            }
        });
    }

    /**
     * Forwards new screen dimensions under the game-side name changeGlViewSize, with width and
     * height as boxed Integers.
     */
    @Override
    public void notifyScreenSizeChanged(final int width, final int height) {
        log("notifyScreenSizeChanged---width:" + width + ",height:" + height);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("width", width);
                    map.put("height", height);
                    callbackWithMap("changeGlViewSize", map);
                }
            });
        }
    }

    /**
     * Signals an invalid token for the no-UI login flow, delivered with an empty map.
     */
    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        log("serverNoUiLoginTokenInvalidCallBack ");
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    callbackWithMap("serverNoUiLoginTokenInvalidCallBack", map);
                }
            });
        }
    }

    /**
     * Reports the outcome of a custom server data upload with state and key. The read side is
     * serverNoUiGetCustomServerDataCallBack.
     */
    @Override
    public void serverNoUiUploadCustomServerDataCallBack(final String state, final String key) {
        log("serverNoUiLoginAccountExitCallBack state:" + state + " key:" + key);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    map.put("key", key);
                    callbackWithMap("serverNoUiUploadCustomServerDataCallBack", map);
                }
            });
        }
    }

    /**
     * Account-exit signal for the no-UI login flow, delivered with an empty map.
     */
    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        log("serverNoUiLoginAccountExitCallBack ");
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    callbackWithMap("serverNoUiLoginAccountExitCallBack", map);
                }
            });
        }
    }

    /**
     * Relays serverNoUiLoginUpdatePhoneMailCallBack with just the state string.
     */
    @Override
    public void serverNoUiLoginUpdatePhoneMailCallBack(final String state) {
        log("serverNoUiLoginUpdatePhoneMailCallBack state:" + state);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    callbackWithMap("serverNoUiLoginUpdatePhoneMailCallBack", map);
                }
            });
        }
    }

    /**
     * Empty override: the reserved signal is not forwarded.
     */
    @Override
    public void onReservedSignal() {

    }

    /**
     * Forwards serverNoUiLoginGetUnionCodeCallBack with the state string under key state.
     */
    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(final String state) {
        log("serverNoUiLoginGetUnionCodeCallBack state:" + state);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    callbackWithMap("serverNoUiLoginGetUnionCodeCallBack", map);
                }
            });
        }
    }

    /**
     * Returns custom server data with state, key and info, so the game can pair the info with the
     * key it requested.
     */
    @Override
    public void serverNoUiGetCustomServerDataCallBack(final String state, final String key, final String info) {
        log("serverNoUiGetCustomServerDataCallBack state:" + state + " key:" + key + " info:" + info);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    map.put("key", key);
                    map.put("info", info);
                    callbackWithMap("serverNoUiGetCustomServerDataCallBack", map);
                }
            });
        }
    }

    /**
     * Relays the logout state under serverNoUiLogoutCallBack.
     */
    @Override
    public void serverNoUiLogoutCallBack(final String state) {
        log("serverNoUiLogoutCallBack state:" + state);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    callbackWithMap("serverNoUiLogoutCallBack", map);
                }
            });
        }

    }

    /**
     * Cancel counterpart of serverNoUiLogoutCallBack, with the same single state key.
     */
    @Override
    public void serverNoUiLogoutCancelCallBack(final String state) {
        log("serverNoUiLogoutCancelCallBack state:" + state);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    callbackWithMap("serverNoUiLogoutCancelCallBack", map);
                }
            });
        }
    }

    /**
     * First of three argument-free login-state events (this one, serverLoginStateInvalidCallBack
     * and serverLoginUserOverCallBack). Each sends an empty map under its own name.
     */
    @Override
    public void serverLoginStateExitCallBack() {
        log("serverLoginStateExitCallBack");
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    callbackWithMap("serverLoginStateExitCallBack", map);
                }
            });
        }
    }

    /**
     * Sends an empty map, so the game receives an event with no keys.
     */
    @Override
    public void serverLoginStateInvalidCallBack() {
        log("serverLoginStateInvalidCallBack");
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    callbackWithMap("serverLoginStateInvalidCallBack", map);
                }
            });
        }
    }

    /**
     * Sends an empty map and is skipped entirely when no view exists.
     */
    @Override
    public void serverLoginUserOverCallBack() {
        log("serverLoginUserOverCallBack");
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    callbackWithMap("serverLoginUserOverCallBack", map);
                }
            });
        }
    }

    /**
     * Relays aigcAskCallback with code and msg as Strings. The parameters are not declared final,
     * but they are never reassigned, so the Runnable captures them as effectively final.
     */
    @Override
    public void aigcAskCallback(String code, String msg) {
        log("aigcAskCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("aigcAskCallback", map);
                }
            });
        }
    }

    /**
     * The four redeem handlers share the code/msg shape and drop the Callback suffix on the game
     * side; this one sends redeemGetCode.
     */
    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("redeemGetCode", map);
                }
            });
        }
    }

    /**
     * Sends redeemVerifyCode with the same code and msg keys.
     */
    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("redeemVerifyCode", map);
                }
            });
        }
    }

    /**
     * Sends redeemOffCode with the same code and msg keys.
     */
    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("redeemOffCode", map);
                }
            });
        }
    }

    /**
     * Sends redeemGetAllInfo with the same code and msg keys.
     */
    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("redeemGetAllInfo", map);
                }
            });
        }
    }

    /**
     * Relays the IP-based location result as locationByIpCallback, with code and msg as strings.
     */
    @Override
    public void locationByIpCallback(String code, String msg) {
        log("locationByIpCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("locationByIpCallback", map);
                }
            });
        }
    }

    /**
     * Forwards a detailed location. The int code is stored under key type, not code. lat and lng
     * go in boxed as Doubles next to the four place-name strings.
     */
    @Override
    public void locationCallback(final int code, final String country, final String state, final String city, final String subLocality, final double lat, final double lng) {
        log("locationCallback---type:" + code + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality + ",lat:" + lat + ",lng:" + lng);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", code);
                    map.put("country", country);
                    map.put("state", state);
                    map.put("city", city);
                    map.put("subLocality", subLocality);
                    map.put("lat", lat);
                    map.put("lng", lng);
                    callbackWithMap("locationCallback", map);
                }
            });
        }
    }

    /**
     * Passes the QR code path to the game as createQRcodeCallback under key path.
     */
    @Override
    public void createQRcodeCallback(final String path) {
        log("获取二维码的回调, path:" + path);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("path", path);
                    callbackWithMap("createQRcodeCallback", map);
                }
            });
        }
    }

    /**
     * The rank list handlers share one shape: code as a boxed Integer and result as a String, each
     * under its own name. This one reports an added rank entry.
     */
    @Override
    public void ranklistAddRankDataCallback(final int code, final String result) {
        log("ranklistAddRankDataCallback---code:" + code + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("result", result);
                    callbackWithMap("ranklistAddRankDataCallback", map);
                }
            });
        }
    }

    /**
     * code is captured without a final modifier, which compiles because the parameter is never
     * reassigned.
     */
    @Override
    public void ranklistQueryRankCallback(int code, final String result) {
        log("ranklistQueryRankCallback---code:" + code + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("result", result);
                    callbackWithMap("ranklistQueryRankCallback", map);
                }
            });
        }
    }

    /**
     * Sends ranklistQueryRankListCallback with the shared code/result keys.
     */
    @Override
    public void ranklistQueryRankListCallback(final int code, final String result) {
        log("ranklistQueryRankListCallback---code:" + code + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("result", result);
                    callbackWithMap("ranklistQueryRankListCallback", map);
                }
            });
        }
    }

    /**
     * Sends ranklistQueryUserRankListCallback with the shared code/result keys.
     */
    @Override
    public void ranklistQueryUserRankListCallback(final int code, final String result) {
        log("ranklistQueryUserRankListCallback---code:" + code + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("result", result);
                    callbackWithMap("ranklistQueryUserRankListCallback", map);
                }
            });
        }
    }

    /**
     * Forwards requestGameOverBigAdsCallback with the int result.
     */
    @Override
    public void requestGameOverBigAdsCallback(final int result) {
        log("requestGameOverBigAdsCallback---result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", result);
                    callbackWithMap("requestGameOverBigAdsCallback", map);
                }
            });
        }
    }

    /**
     * Forwards the picked image path under key path. The copy into a final local is what the
     * Runnable captures.
     */
    @Override
    public void imagePickCallback(String path) {
        log("图片相册和拍照获取成功的回调, path:" + path);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            final String imagePath = path;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("path", imagePath);
                    callbackWithMap("imagePickCallback", map);
                }
            });
        }
    }

    /**
     * Relays an in-app message click URL as setInAppMsgUrl under key clickUrl.
     */
    @Override
    public void setInAppMsgUrl(final String clickUrl) {
        log("setInAppMsgUrl---clickUrl:" + clickUrl);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("clickUrl", clickUrl);
                    callbackWithMap("setInAppMsgUrl", map);
                }
            });
        }
    }

    /**
     * Delivers the camera/album permission result as a boxed Boolean under key permission.
     */
    @Override
    public void cameraAlbumPermissionCallback(boolean permission) {
        log("图片相册和拍照获取成功的回调, permission:" + permission);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            final boolean isPermission = permission;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("permission", isPermission);
                    callbackWithMap("cameraAlbumPermissionCallback", map);
                }
            });
        }
    }

    /**
     * Empty override: reserved messages are dropped.
     */
    @Override
    public void onReservedMessage(String message) {

    }

    /**
     * Reports the interstitial show result under the game-side name interstitialResultCallback.
     */
    @Override
    public void showInterstitialResultCallback(final int result) {
        log("showInterstitialResultCallback---result:" + result);
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("result", result);
                callbackWithMap("interstitialResultCallback", map);
            }
        });
    }

    /**
     * Tells the game that sharing finished, with platType as an Integer.
     */
    @Override
    public void afterShareApp(final int platType) {
        log("afterShareApp， platType：" + platType);
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("platType", platType);
                callbackWithMap("afterShareApp", map);
            }
        });
    }

    /**
     * Relays account-cancellation status with three keys: code, status and result.
     */
    @Override
    public void getCancelAccountStatusCallback(int code, int status, String result) {
        log("getCancelAccountStatusCallback---code:" + code + ",status:" + status + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            // The final copies fix the three values at queue time for the Runnable.
            final int code1 = code;
            final int status1 = status;
            final String result1 = result;

            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code1);
                    map.put("status", status1);
                    map.put("result", result1);
                    callbackWithMap("getCancelAccountStatusCallback", map);
                }
            });
        }
    }

    /**
     * The five hongbao handlers share one shape: an int successOrFail and a result string under
     * their own method names. This one is hongbaoExchangeScoreCallback.
     */
    @Override
    public void hongbaoExchangeScoreCallback(final int successOrFail, final String result) {
        log("hongbaoExchangeScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackWithMap("hongbaoExchangeScoreCallback", map);
                }
            });
        }
    }

    /**
     * Sends hongbaoGetUserScoreCallback with successOrFail and result.
     */
    @Override
    public void hongbaoGetUserScoreCallback(final int successOrFail, final String result) {
        log("hongbaoGetUserScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackWithMap("hongbaoGetUserScoreCallback", map);
                }
            });
        }
    }

    /**
     * Sends hongbaoLoginCallback with successOrFail and result.
     */
    @Override
    public void hongbaoLoginCallback(final int successOrFail, final String result) {
        log("hongbaoLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackWithMap("hongbaoLoginCallback", map);
                }
            });
        }
    }

    /**
     * Sends hongbaoThirdUserLoginCallback with successOrFail and result.
     */
    @Override
    public void hongbaoThirdUserLoginCallback(final int successOrFail, final String result) {
        log("hongbaoThirdUserLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackWithMap("hongbaoThirdUserLoginCallback", map);
                }
            });
        }
    }

    /**
     * Sends hongbaoGetUserRuleCallback with successOrFail and result.
     */
    @Override
    public void hongbaoGetUserRuleCallback(final int successOrFail, final String result) {
        log("hongbaoGetUserRuleCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("successOrFail", successOrFail);
                    map.put("result", result);
                    callbackWithMap("hongbaoGetUserRuleCallback", map);
                }
            });
        }
    }

    /**
     * Reports the outcome of copying into the system DCIM folder as the int status.
     */
    @Override
    public void copy2SystemDCIMCallback(final int status) {
        log("copy2SystemDCIMCallback---status:" + status);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    callbackWithMap("copy2SystemDCIMCallback", map);
                }
            });
        }
    }

    /**
     * Uses the same three-key shape as getCancelAccountStatusCallback, delivered as
     * cancelAccountCallback.
     */
    @Override
    public void cancelAccountCallback(int code, int status, String result) {
        log("cancelAccountCallback---code:" + code + ",status:" + status + ",result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            final int code1 = code;
            final int status1 = status;
            final String result1 = result;

            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code1);
                    map.put("status", status1);
                    map.put("result", result1);
                    callbackWithMap("cancelAccountCallback", map);
                }
            });
        }
    }

    /**
     * Only logs. No event is queued, so the game never receives authorization or canAsk.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int authorization, int canAsk) {
        log("showPhotoCameraAuthorizationCallback, 暂无需求，暂不实现");
    }

    /**
     * Forwards the GDPR in-app result with requestType, code and msg.
     */
    @Override
    public void showGDPRInAppCallback(final int requestType, final int code, final String msg) {
        log("showGDPRInAppCallback---requestType:" + requestType + ",code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("requestType", requestType);
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("showGDPRInAppCallback", map);
                }
            });
        }
    }

    /**
     * Forwards a subscription result. The keys are pProductID and iStatue, spelled as the
     * parameters are, and game code must use these exact names.
     */
    @Override
    public void getSubscriptionResultCallBack(final String pProductID, int istatus, final String expiresDate) {
        log("getSubscriptionResultCallBack---pProductID:" + pProductID + ",iStatue:" + istatus + ",expiresDate:" + expiresDate);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            // Copies the non-final status parameter into a final local before capture.
            final int iStatue = istatus;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("pProductID", pProductID);
                    map.put("iStatue", iStatue);
                    map.put("expiresDate", expiresDate);
                    callbackWithMap("getSubscriptionResultCallBack", map);
                }
            });
        }
    }

    /**
     * Delivers fetched user data with the SDK's info stored under key value, the same key
     * serverLoginGetDataCallBack uses.
     */
    @Override
    public void loginGetUserDataCallback(final int code, final String key, final String info) {
        log("loginGetUserDataCallback---code:" + code + ",key:" + key + ",info:" + info);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("key", key);
                    map.put("value", info);
                    callbackWithMap("loginGetUserDataCallback", map);
                }
            });
        }
    }

    /**
     * Adds userId to the loginGetUserDataCallback shape, again storing info under value.
     */
    @Override
    public void loginGetUserDataWithUserIdCallback(final int code, final String userId, final String key, final String info) {
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("userId", userId);
                    map.put("key", key);
                    map.put("value", info);
                    callbackWithMap("loginGetUserDataWithUserIdCallback", map);
                }
            });
        }
    }

    /**
     * Upload counterpart of loginGetUserDataCallback: only code and key travel back.
     */
    @Override
    public void loginUploadUserDataCallback(final int code, final String key) {
        log("loginUploadUserDataCallback---code:" + code + ",key:" + key);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("key", key);
                    callbackWithMap("loginUploadUserDataCallback", map);
                }
            });
        }
    }

    /**
     * Forwards the selected file path as serverFileSelectorCallBack under key path.
     */
    @Override
    public void serverFileSelectorCallBack(final String path) {
        log("serverFileSelectorCallBack path:" + path);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("path", path);
                    callbackWithMap("serverFileSelectorCallBack", map);
                }
            });
        }
    }

    /**
     * Delivers the wallpaper result as a boxed Boolean under key result.
     */
    @Override
    public void setWallpaperForResult(final boolean result) {
        log("setWallpaperForResult---result:" + result);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", result);
                    callbackWithMap("setWallpaperForResult", map);
                }
            });
        }
    }

    /**
     * The exchange code handlers drop the Callback suffix on the game side: exchangeCodeVerify
     * here and exchangeCodeConfirm below.
     */
    @Override
    public void exchangeCodeVerifyCallback(final String code, final String msg) {
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("exchangeCodeVerify", map);
                }
            });
        }
    }

    /**
     * Sends exchangeCodeConfirm with code and msg.
     */
    @Override
    public void exchangeCodeConfirmCallback(final String code, final String msg) {
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("msg", msg);
                    callbackWithMap("exchangeCodeConfirm", map);
                }
            });
        }
    }

    /**
     * Relays the no-UI login state under serverNoUiLoginCallBack.
     */
    @Override
    public void serverNoUiLoginCallBack(final String state) {
        log("serverNoUiLoginCallBack state:" + state);
        GLSurfaceView glView = ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView();
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("state", state);
                    callbackWithMap("serverNoUiLoginCallBack", map);
                }
            });
        }
    }

    /**
     * Forwards a keyboard back event to the game as backKeyBoard with a null map.
     */
    @Override
    public void backKeyBoard() {
        log("backKeyBoard");
        ((MainGameAct) ActManager.getInstance().getGameAct()).getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackWithMap("backKeyBoard", null);
            }
        });
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the handler and one
     * shared instance exists.
     */
    private GameNativeCallback() {

    }


}
