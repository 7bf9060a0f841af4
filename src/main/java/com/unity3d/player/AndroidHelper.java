/*
 * Bridges Unity game code to Android dialogs and reward requests. Unity calls static methods,
 * which forward to one shared instance created by init. That instance owns the save-money,
 * withdraw and withdraw-success dialogs bound to its activity. Request results come back through
 * callbacks that either update those dialogs or report to a Unity game object through
 * UnitySendMessage. requestScore fetches both balances and caches them in hb and yb for the
 * withdraw dialog, and remembers its target so that later collect or withdraw successes can
 * refresh Unity. A pre-request stores a red-packet number that the following pass request sends
 * with the level.
 */
package com.unity3d.player;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alnedex.android.dialog.SaveMoneyDialog;
import com.alnedex.android.dialog.WithDrawDialog;
import com.alnedex.android.dialog.WithDrawSuccessfullyDialog;
import com.alnedex.android.http.HttpHelper;
import com.alnedex.android.resp.ExtendSaveMoneyResp;
import com.alnedex.android.resp.SaveMoneyResp;
import com.alnedex.android.resp.ScoreResp;
import com.alnedex.android.resp.YuanBaoResp;
import com.alnedex.network.AlnedexHttpHelper;
import com.alnedex.network.AlnedexUserManager;
import com.alnedex.network.AlnedexWXManager;
import com.alnedex.network.http.AlnedexHttp;
import com.alnedex.network.resp.AlnedexIntegralResult;
import com.alnedex.network.resp.AlnedexUser;
import com.alnedex.network.resp.AlnedexWithDrawListResult;
import com.alnedex.network.resp.AlnedexWithDrawResult;
import com.alnedex.ui.utils.ToastUtils;
import com.unity3d.player.helper.GrowMoreHelper;
import com.unity3d.player.utils.LogUtils;
import com.unity3d.player.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AndroidHelper {
    public static String TAG = "AndroidHelper-----";
    /**
     * These score type keys are sent to the integral request and matched, ignoring case, against
     * the save-money score entries.
     */
    private static final String HONG_BAO_TYPE = "hongbao";
    private static final String YUAN_BAO_TYPE = "yuanbao";
    private Activity activity;
    private WithDrawDialog withDrawDialog;
    private SaveMoneyDialog saveMoneyDialog;
    private WithDrawSuccessfullyDialog withDrawSuccessfullyDialog;
    /**
     * Set by init; every static entry point dereferences it, so init must run first.
     */
    private static AndroidHelper instance;
    /**
     * These hold the balances from the last successful requestScore and feed the withdraw dialog;
     * both are 0 until one succeeds.
     */
    private int hb = 0;
    private int yb = 0;
    /**
     * Target of the last successful requestScore, reused to refresh Unity after a collect or
     * withdraw. While it is null, UnitySendMessage drops those refreshes.
     */
    private String findScoreGameObject;
    private String findScoreMethod;
    /**
     * Red-packet number from the last successful pre-request, sent by requestPassRedPacketSelf
     * with the level; it is 0 before any pre-request succeeds.
     */
    private int preHbNumber;

    /**
     * Builds the three dialogs once for this activity, with click hooks that route into this
     * instance's request methods.
     */
    public AndroidHelper(Activity activity) {
        this.activity = activity;
        saveMoneyDialog = new SaveMoneyDialog(activity) {
            @Override
            public void onConfirmClick(int state) {
                // These state codes match those computed in showSaveMoneyDialogSelf: 0 closes the
                // dialog, 1 collects the stored reward, and 2 starts an extend through a reward
                // video.
                if (state == 0) {
                    dismiss();
                }
                if (state == 1) {
                    doTakeSaveMoney();
                }
                if (state == 2) {
                    doExtendSaveMoney();
                }
            }
        };
        withDrawDialog = new WithDrawDialog(activity) {
            @Override
            public void onWithDrawClick(AlnedexWithDrawListResult.WithDrawBean withDrawBean) {
                doWithDraw(withDrawBean);
            }
        };
        withDrawSuccessfullyDialog = new WithDrawSuccessfullyDialog(activity) {
            @Override
            public void onCloseClick() {
                dismiss();
            }
        };
    }

    /**
     * The first call creates the instance. A later call with another activity replaces it only
     * once the held activity has finished, so the dialogs never belong to a finished activity. The
     * static entry points need this to have run.
     */
    public static void init(Activity activity) {
        if (instance == null || instance.activity.isFinishing() || instance.activity.isDestroyed()) {
            instance = new AndroidHelper(activity);
        }
    }

    /**
     * Returns null before init has run.
     */
    public static AndroidHelper getInstance() {
        return instance;
    }


    /**
     * Lets onRewardClose act only after doExtendSaveMoney. The flag is cleared before the request,
     * so each extend sends at most one request, and on a video error, so a later video does not
     * extend.
     */
    public boolean isExtendFlag = false;

    private void doExtendSaveMoney() {
        isExtendFlag = true;
        // The extend request goes out when the reward video closes (GrowMoreHelper calls
        // onRewardClose).
        GrowMoreHelper.getInstance().showRewardVideo(activity, null, null, null);
    }

    public void onRewardClose() {
        if (!isExtendFlag) {
            return;
        }
        isExtendFlag = false;
        HttpHelper.Companion.requestExtendSaveMoney(new Function1<ExtendSaveMoneyResp, Unit>() {
            @Override
            public Unit invoke(ExtendSaveMoneyResp extendSaveMoneyResp) {
                // A null response leaves the dialog open and shows no message.
                if (extendSaveMoneyResp != null) {
                    if (saveMoneyDialog != null) {
                        saveMoneyDialog.dismiss();
                    }
                    ToastUtils.showShort(activity, "扩容成功");
                }
                return null;
            }
        });
    }

    /**
     * On success, it refreshes the balances for the remembered requestScore target before closing
     * the dialog. A null response leaves the dialog open.
     */
    private void doTakeSaveMoney() {
        HttpHelper.Companion.requestSaveMoneyReward(new Function1<ScoreResp, Unit>() {
            @Override
            public Unit invoke(ScoreResp scoreResp) {
                if (scoreResp == null) {
                    return null;
                }
                ToastUtils.showLong(activity, "领取成功");
                requestScore(findScoreGameObject, findScoreMethod);
                saveMoneyDialog.dismiss();
                return null;
            }
        });


    }

    /**
     * Withdraws only when the stored user already has an openId. Otherwise it runs the WeChat bind
     * flow, and that branch never sends a withdraw, so the user has to tap again after binding.
     * With no stored user, nothing happens.
     */
    private void doWithDraw(AlnedexWithDrawListResult.WithDrawBean withDrawBean) {
        AlnedexUser.User user = AlnedexUserManager.restoreUser();
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getOpenId())) {
            //bind openId
            ToastUtils.showShort(activity, "请先绑定微信");
            AlnedexWXManager.requestOpenId(new AlnedexHttpHelper.CallBack<String>() {
                @Override
                public void onResult(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        AlnedexHttpHelper.requestBindWechat(result, new AlnedexHttpHelper.CallBack<Object>() {
                            @Override
                            public void onResult(Object result) {

                                if (result != null) {
                                    ToastUtils.showShort(activity, "绑定微信成功");
                                }

                            }
                        });
                    }
                }
            });
        } else {
            AlnedexHttpHelper.requestWithDraw(withDrawBean.getMid(), withDrawBean.getCid(), new AlnedexHttpHelper.CallBack<AlnedexWithDrawResult>() {
                @Override
                public void onResult(AlnedexWithDrawResult result) {
                    if (result != null) {
                        withDrawDialog.dismiss();
                        // The amount is divided by 100 for display, so an amount of 150 shows as
                        // 1.5.
                        double amount = withDrawBean.getAmount();
                        withDrawSuccessfullyDialog.setMoney(amount / 100);
                        withDrawSuccessfullyDialog.show();
                        requestScore(findScoreGameObject, findScoreMethod);
                    }
                }
            });
        }

    }

    /**
     * These static entry points for Unity each dereference instance, so they need init to have run
     * first.
     */
    public static void requestPassReward(String name, String method, int score) {
        instance.requestPassRewardSelf(name, method, score);
    }

    public static void requestPassRedPacket(String name, String method, int score) {
        instance.requestPassRedPacketSelf(name, method, score);
    }

    public static void preRequestPassRedPacket(String name, String method, int score) {
        instance.preRequestPassRedPacketSelf(name, method, score);
    }


    /**
     * Chains two requests: first the step red packet for the level, then a yuan-bao request whose
     * amount comes from the reward video eCPM. Level 1 sends 0, a non-positive eCPM sends 5.0, and
     * any other eCPM is sent as is, so an eCPM of 12.3 sends 12.3.
     */
    public void requestPassRewardSelf(String gameObject, String method, int level) {
        Function1<ScoreResp, Unit> callBack = new Function1<ScoreResp, Unit>() {

            @Override
            public Unit invoke(ScoreResp scoreResp) {
                double ecpm = GrowMoreHelper.getInstance().getRewardEcpm();
                double yuanBao = 0.0d;
                if (level == 1) {
                    yuanBao = 0;
                } else if (ecpm <= 0) {
                    yuanBao = 5.0d;
                } else {
                    yuanBao = ecpm;
                }
                Function1<YuanBaoResp, Unit> yuanBaoCallBack = new Function1<YuanBaoResp, Unit>() {

                    @Override
                    public Unit invoke(YuanBaoResp yuanBaoResp) {
                        // These locals shadow the fields, so the cached balances are untouched. If
                        // either response is null, the dialog and Unity still receive 0,0.
                        int hb = 0;
                        int yb = 0;
                        if (scoreResp != null && yuanBaoResp != null) {
                            yb = yuanBaoResp.getRidscore().getYuanbao();
                            hb = scoreResp.getScore();
                        }
                        // Unity receives the two numbers joined by a comma, so a score of 30 and 5
                        // yuan bao give "30,5".
                        String data = hb + "," + yb;
                        AndroidUnityHelper.showRewardDialog(hb, yb);
                        UnitySendMessage(gameObject, method, data);
                        return null;
                    }
                };

                HttpHelper.Companion.requestEcpmYuanBao(yuanBao, yuanBaoCallBack);
                return null;
            }

        };

        HttpHelper.Companion.requestStepRedpacket(level, callBack);
    }

    /**
     * Sends the level along with preHbNumber from the last pre-request. Unity receives the
     * returned score only when the response is non-null.
     */
    public void requestPassRedPacketSelf(String gameObject, String method, int level) {
        Log.i("Android3d", "获取红包");
        Function1<ScoreResp, Unit> callBack = new Function1<ScoreResp, Unit>() {

            @Override
            public Unit invoke(ScoreResp scoreResp) {

                if (scoreResp != null) {
                    UnitySendMessage(gameObject, method, String.valueOf(scoreResp.getScore()));
                }
                return null;
            }
        };

        HttpHelper.Companion.requestStepReward(preHbNumber, level, callBack);
    }

    /**
     * Stores the returned score in preHbNumber before telling Unity, so the next
     * requestPassRedPacket sends it. A null response keeps the previous value.
     */
    public void preRequestPassRedPacketSelf(String gameObject, String method, int level) {
        LogUtils.E(TAG + "Android3d 预先请求红包");
        Function1<ScoreResp, Unit> callBack = new Function1<ScoreResp, Unit>() {

            @Override
            public Unit invoke(ScoreResp scoreResp) {

                if (scoreResp != null) {
                    int hb = scoreResp.getScore();
                    preHbNumber = hb;
                    UnitySendMessage(gameObject, method, String.valueOf(hb));
                }
                return null;
            }
        };

        HttpHelper.Companion.preRequestStepRedpacket(level, callBack);
    }

    public static void showWithDrawDialog(int passNumber) {
        LogUtils.E(TAG + "showWithDrawDialog");
        instance.showWithDrawDialogSelf(passNumber);
    }

    public static void showSaveMoneyDialog() {
        instance.showSaveMoneyDialogSelf();
    }

    /**
     * Loads the withdraw options, then fills the dialog with hb and yb from the last requestScore,
     * the pass number, and the coin and ingot option lists. A null result shows nothing.
     */
    public void showWithDrawDialogSelf(int passNumber) {
        AlnedexHttpHelper.requestWithDrawList(new AlnedexHttpHelper.CallBack<AlnedexWithDrawListResult>() {
            @Override
            public void onResult(AlnedexWithDrawListResult result) {
                if (result == null) {
                    return;
                }
                withDrawDialog.setHb(hb);
                withDrawDialog.setYb(yb);
                withDrawDialog.setPassNumber(passNumber);

                withDrawDialog.setRedpackData(result.getCoin());
                withDrawDialog.setYuanBaoData(result.getIngot());
                withDrawDialog.show();
            }
        });
    }

    /**
     * Piggy state 0 reads today's bank and 1 reads yesterday's. Any other value gives an empty
     * list, so both counts stay 0 and the state stays 1.
     */
    public void showSaveMoneyDialogSelf() {
        Function1<SaveMoneyResp, Unit> callBack = new Function1<SaveMoneyResp, Unit>() {
            @Override
            public Unit invoke(SaveMoneyResp saveMoneyResp) {
                if (saveMoneyResp == null) {
                    return null;
                }

                List<ScoreResp> scoreList = null;
                SaveMoneyResp.Data todayData = saveMoneyResp.getTodaybank();
                SaveMoneyResp.Data yesData = saveMoneyResp.getYesterbank();
                int state = 1;
                if (saveMoneyResp.getPiggystate() == 0) {
                    scoreList = todayData.getScores();
                } else if (saveMoneyResp.getPiggystate() == 1) {
                    scoreList = yesData.getScores();
                }
                if (scoreList == null) {
                    scoreList = new ArrayList<>();
                }

                int redPacketNumber = 0;
                int yuanBaoNumber = 0;
                // If several entries share one type, the last one wins; a type with no entry stays
                // 0.
                for (ScoreResp item : scoreList) {
                    String scoreType = item.getScore_type();
                    if (HONG_BAO_TYPE.equalsIgnoreCase(scoreType)) {
                        redPacketNumber = item.getScore();
                    }
                    if (YUAN_BAO_TYPE.equalsIgnoreCase(scoreType)) {
                        yuanBaoNumber = item.getScore();
                    }
                }

                // For today's bank, state 2 (extend) is chosen only when count_save equals
                // count_max and ex_save is still below ex_max; every other case gives 0. For
                // example, count 5 of 5 with extend 1 of 3 gives 2, and count 4 of 5 gives 0.
                if (saveMoneyResp.getPiggystate() == 0) {
                    if (todayData.getEx_save() >= todayData.getEx_max()) {
                        state = 0;
                    }
                    if (todayData.getCount_max() == todayData.getCount_save()) {
                        if (state != 0) {
                            state = 2;
                        } else {
                            state = 0;
                        }
                    } else {
                        state = 0;
                    }

                }
                saveMoneyDialog.setState(state);
                saveMoneyDialog.setHb(redPacketNumber);
                saveMoneyDialog.setYb(yuanBaoNumber);
                saveMoneyDialog.show();
                return null;
            }
        };

        HttpHelper.Companion.requestSaveMoneyInfo(callBack);
    }

    public static void requestScore(String gameObject, String method) {
        LogUtils.E("Android3d 请求积分 gameObject:" + gameObject + ", method:" + method);
        instance.requestScoreSelf(gameObject, method);
    }

    /**
     * Reports the login flag to Unity as "1" or "-1".
     */
    public static void findLoginStatus(String gameObject, String method) {
        if (APP.Companion.getLoginSuccess()) {
            UnitySendMessage(gameObject, method, "1");
        } else
            UnitySendMessage(gameObject, method, "-1");
    }

    /**
     * Runs both integral requests on the io scheduler and zips them, so the result arrives only
     * when both succeed. The zip step writes hb and yb and saves the red-packet balance under
     * redPacketNumber. The main-thread subscriber then records the target and sends "hb,yb".
     */
    public void requestScoreSelf(String gameObject, String method) {
        Map<String, Object> hbMap = new HashMap<>();
        hbMap.put("score_type", HONG_BAO_TYPE);
        Observable<AlnedexIntegralResult> hbRequest = AlnedexHttp.getApi().requestIntegral(hbMap);
        Map<String, Object> ybMap = new HashMap<>();
        ybMap.put("score_type", YUAN_BAO_TYPE);
        Observable<AlnedexIntegralResult> ybRequest = AlnedexHttp.getApi().requestIntegral(ybMap);
        Observable.zip(hbRequest, ybRequest, new BiFunction<AlnedexIntegralResult, AlnedexIntegralResult, String>() {
            @Override
            public String apply(AlnedexIntegralResult hbResult, AlnedexIntegralResult ybResult) throws Exception {
                hb = hbResult.getCurrent();
                yb = ybResult.getCurrent();
                SPUtils.setInformation("redPacketNumber", hb);
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        String data = hb + "," + yb;
                        findScoreGameObject = gameObject;
                        findScoreMethod = method;
                        UnitySendMessage(gameObject, method, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Drops the message when the object, method or data is null or empty, so refreshes sent before
     * any requestScore has set a target do nothing.
     */
    public static void UnitySendMessage(String gameObject, String method, String data) {

        if (!TextUtils.isEmpty(gameObject) && !TextUtils.isEmpty(method) && !TextUtils.isEmpty(data)) {
            UnityPlayer.UnitySendMessage(gameObject, method, data);
        }
    }


}
