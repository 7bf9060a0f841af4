/*
 * Bridges calls from the Unity game into Android code. Every entry point first checks that the
 * shared static activity and its player view exist and returns silently if not. Most then post
 * their work as a Runnable to the player view, so ads, dialogs, notifications, vibration, toasts
 * and analytics events run on the view's main thread rather than the caller's thread. The two
 * task-dialog methods instead save their numbers to shared preferences and send an explicit
 * broadcast from the calling thread. UnitySendMessage sends messages the other way, from Android
 * back to a named game object.
 */
package com.unity3d.player;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnedex.android.GameHelper;
import com.alnedex.android.dialog.RedpacketDialog;
import com.alnedex.android.dialog.RedpacketDialogInstance;
import com.alnedex.android.dialog.RewardDialog;
import com.alnedex.android.dialog.SettingDialog;
import com.alnedex.network.AlnedexHttpHelper;
import com.alnedex.notification.service.AlnedexNotiService;
import com.alnedex.ui.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.activity.MainActivity;
import com.unity3d.player.helper.AdHelper;
import com.unity3d.player.utils.LogUtils;
import com.unity3d.player.utils.SPUtils;

import java.util.HashMap;

/**
 *  供Unity调用的Android桥接类
 */
public class AndroidUnityHelper {
    /**
     * Shared by all methods here. It must be assigned, along with its mUnityPlayer, before Unity
     * calls in; until then every call is dropped without any error.
     */
    public static MainActivity mMyActivity;
    public static double rewardEcpm;
    public RedpacketDialog redpacketDialog;
    public static String TAG = "AndroidUnityHelper-----";

    /**
     * 播放激励广告
     * @param gameObject unity中的GameObject名字
     * @param method 方法名
     * @param tag  标识
     */
    public static void showRewardAd(String gameObject,String method,String tag){
        // The log records the calling thread's name, so the log line from inside the posted
        // Runnable can be compared with it.
        LogUtils.E(TAG + "播放激励视频 showRewardAd gameObject：" + gameObject + ", method:" + method + ", tag," + tag + " 当前线程：" + Thread.currentThread().getName());
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        // The seen-ad report runs right after the show call, in the same Runnable. It therefore
        // follows every show request and does not wait for the video to finish.
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                AdHelper.Companion.getInstance().showRewardVideo(gameObject,method,tag);

                //上报看广告
                AlnedexHttpHelper.requestSeeAd();
            }
        });

    }

    /**
     * 播放新插屏广告
     * @param gameObject unity中的GameObject名字
     * @param method 方法名
     * @param tag  标识
     */
    public static void showInsertAd(String gameObject,String method,String tag){
        LogUtils.E(TAG + "播放新插屏视频 showInsertAd gameObject：" + gameObject + ", method:" + method + ", tag," + tag + " 当前线程：" + Thread.currentThread().getName());
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                // The interstitial goes through showTableVideo and receives the same three
                // identifiers that the caller passed in.
                AdHelper.Companion.getInstance().showTableVideo(gameObject,method,tag);
            }
        });

    }

    /**
     * 显示信息流
     */
    public static void showInfoAd(int height){
        LogUtils.E(TAG + "播放信息流 showInfoAd height:" + height);
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                // The height is passed on unchanged; the dialog methods below use the fixed value
                // 200.
                AdHelper.Companion.getInstance().showInfoAd(height);
            }
        });
    }

    /**
     * 关闭信息流
     */
    public static void closeInfoAd(){
        LogUtils.E(TAG + "关闭信息流视频 closeInfoAd");
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                AdHelper.Companion.getInstance().closeInfoAd();
            }
        });
    }


    /**
     * 友盟上报数据
     * @param eventName 事件名
     */
    public static void uploadDataEvent(String eventName){
        LogUtils.E(TAG + "友盟上报数据 uploadDataEvent eventName:" + eventName);
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Without a current activity there is no context to report with, so the event
                    // is skipped silently.
                    if (UnityPlayer.currentActivity != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        // The key and the value are both the event name. For example, "level_up"
                        // is sent with the map {level_up=level_up}.
                        map.put(eventName,eventName);
                        MobclickAgent.onEventObject(UnityPlayer.currentActivity, eventName, map);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void unityOnStart(){
        LogUtils.E(TAG + "unity进入start方法 unityOnStart 当前线程：" + Thread.currentThread().getName());
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                // Logging the thread a second time, inside the post, shows the thread that
                // actually calls the activity's unityOnStart.
                LogUtils.E(TAG + "unity进入start方法 unityOnStart post 当前线程：" + Thread.currentThread().getName());
                mMyActivity.unityOnStart();
            }
        });
    }

    /**
     * 显示存钱罐dialog
     */
    public static void showPiggyBankDialog(){

        LogUtils.E(TAG + ", unity调用 展示存钱罐");
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                // The dialog itself comes from the AndroidHelper singleton; this method only moves
                // the call onto the main thread.
                AndroidHelper.getInstance().showSaveMoneyDialog();
            }
        });
    }

    /**
     * 显示任务打开的Dialog
     * @param breakthroughNumber 当前关卡数
     * @param bulletNumber 子弹数量
     */
    public static void showTaskDialog(int breakthroughNumber,int bulletNumber){
        // This method does not post: the preferences are written and the broadcast is sent on the
        // caller's thread. The values are stored before sending, so the receiver can read them
        // when it handles the broadcast.
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        SPUtils.setInformation("breakthroughNumber",breakthroughNumber);
        SPUtils.setInformation("bulletNumber",bulletNumber);

        // The explicit component delivers the broadcast to that receiver class in this app's own
        // package. showType 0 selects this dialog, and showDiaryTaskDialog uses 1.
        Intent intent = new Intent("receiver.DialogShowBroadcastReceiver");
        intent.putExtra("showType",0);
        intent.setComponent(new ComponentName(mMyActivity.getPackageName(), "com.alnedex.welfarelibrary.receiver.DialogShowBroadcastReceiver"));
        mMyActivity.sendBroadcast(intent);

    }

    /**
     * 显示任务打开的Dialog
     * @param breakthroughNumber 当前关卡数
     * @param unlockMechaNumber 解锁机甲数量
     */
    public static void showDiaryTaskDialog(int breakthroughNumber,int unlockMechaNumber){
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        // The breakthroughNumber key is shared with showTaskDialog, so it holds the value from
        // whichever method ran last.
        SPUtils.setInformation("breakthroughNumber",breakthroughNumber);
        SPUtils.setInformation("unlockMechaNumber",unlockMechaNumber);

        Intent intent = new Intent("receiver.DialogShowBroadcastReceiver");
        intent.putExtra("showType",1);
        intent.setComponent(new ComponentName(mMyActivity.getPackageName(), "com.alnedex.welfarelibrary.receiver.DialogShowBroadcastReceiver"));
        mMyActivity.sendBroadcast(intent);

    }

    /**
     * 显示通知
     * @param noticeContent 通知栏里显示的文字
     */
    public static void showNotice(final String noticeContent){
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                // The notification is configured through a builder that opens MainActivity and
                // shows the text passed in by Unity.
                AlnedexNotiService.Builder builder = new AlnedexNotiService.Builder();
                builder.actClass = MainActivity.class;
                builder.notiContent = noticeContent;
                // A notification without a small icon is refused by the system.
                builder.smallIconRes = android.R.drawable.stat_notify_chat;
                // The builder is installed through a static setter before launch is called with
                // the activity.
                AlnedexNotiService.setBuilder(builder);
                AlnedexNotiService.launch(mMyActivity);
            }
        });
    }

    public static void showTosat(final String showTag){
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                // The toast is shown with the long duration, while unityToast below uses a short
                // one.
                Toast.makeText(mMyActivity,showTag,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 显示设置Dialog
     */
    public static void showSettingDialog(){
        LogUtils.E(TAG + "显示设置界面dialog");
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {

                // The anonymous subclass supplies the switch callbacks, so toggling a switch
                // applies the change at once through the GameHelper singleton.
                SettingDialog dialog = new SettingDialog(mMyActivity) {
                    @Override
                    public void onSwVoice(boolean isOpen) {
                        // Sound is handled in two steps: playback is started or stopped, and the
                        // enable flag is stored. Both calls get the same boolean and an empty
                        // string as the second argument.
                        if (isOpen){
                            GameHelper.Companion.getInstance().playAudio(true,"");
                            GameHelper.Companion.getInstance().setAudioEnable(true);
                        }else {
                            GameHelper.Companion.getInstance().playAudio(false,"");
                            GameHelper.Companion.getInstance().setAudioEnable(false);
                        }
                    }

                    @Override
                    public void onSwVibrate(boolean isOpen) {
                        if (isOpen){
                            GameHelper.Companion.getInstance().setVibrateEnable(true);
                        }else {
                            GameHelper.Companion.getInstance().setVibrateEnable(false);
                        }
                    }

                    // Closing the settings dialog has no extra effect.
                    @Override
                    public void onCloseClick() {

                    }
                };

                dialog.show();
            }
        });

    }

    /**
     * 打开震动
     */
    public static void openVibrate(){
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                GameHelper.Companion.getInstance().doVibrate();
            }
        });
    }

    /**
     * 显示红包dialog
     * @param gameObject unity中的GameObject名字
     * @param method 方法名
     * @param tag  标识
     */
    public static void showRPDialog(String gameObject,String method,String tag){
        LogUtils.E(TAG + "显示红包dialog gameObject：" + gameObject + ", method:" + method + ", tag," + tag + " 当前线程：" + Thread.currentThread().getName());
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                // Opening the red packet plays a reward video with the caller's identifiers.
                // Closing it plays an interstitial with empty identifiers. Both buttons also close
                // the info ad shown below the dialog.
                RedpacketDialogInstance.getInstance(mMyActivity,new RedpacketDialogInstance.RedPacketInterface() {
                    @Override
                    public void openClick() {
                        AdHelper.Companion.getInstance().showRewardVideo(gameObject,method,tag);
                        AdHelper.Companion.getInstance().closeInfoAd();
                    }

                    @Override
                    public void closeClick() {
                        AdHelper.Companion.getInstance().showTableVideo("","","");
                        AdHelper.Companion.getInstance().closeInfoAd();
                    }
                }).getDialog().show();

                // The info ad, at height 200, is shown right after the dialog is requested, so the
                // two appear together until either button closes the ad.
                AdHelper.Companion.getInstance().showInfoAd(200);

            }
        });

    }

    /**
     * 显示奖励Dialog
     */
    public static void showRewardDialog(int hb,int yb){
        // Like the other methods, it posts to the player view, so the dialog is built on the main
        // thread whatever thread calls it.
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                // Closing this dialog does the same as closing the red packet dialog: an
                // interstitial is shown and the info ad is closed. The open callback does nothing.
                RewardDialog rewardDialog = new RewardDialog(mMyActivity) {
                    @Override
                    public void onCloseClick() {
                        AdHelper.Companion.getInstance().showTableVideo("","","");
                        AdHelper.Companion.getInstance().closeInfoAd();
                    }

                    @Override
                    public void onOpenClick() {

                    }
                };
                // Both amounts are set before showDialog is called, so the dialog is shown with
                // these values.
                rewardDialog.setHb(hb);
                rewardDialog.setYb(yb);
                rewardDialog.showDialog(3);

                // As in showRPDialog, an info ad with a fixed height of 200 is shown alongside the
                // dialog.
                AdHelper.Companion.getInstance().showInfoAd(200);
            }
        });
    }

    /**
     * Unlike the other methods this one is not static, so it can only be reached through an
     * instance of this class. It shows a short toast.
     */
    public void unityToast(final String msg){
        if (mMyActivity == null || mMyActivity.mUnityPlayer == null) return;
        mMyActivity.mUnityPlayer.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(mMyActivity,msg);
            }
        });
    }


    public static void UnitySendMessage(String gameObject, String methodName, String message){
        // If any argument is null or empty, the message is dropped. As a result, an empty message
        // string can never be sent to Unity.
        if(TextUtils.isEmpty(gameObject) || TextUtils.isEmpty(methodName) || TextUtils.isEmpty(message))return;
        UnityPlayer.UnitySendMessage(gameObject, methodName, message);
    }

}
