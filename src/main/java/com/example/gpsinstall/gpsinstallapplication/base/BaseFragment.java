/*
 * Gives fragments the same message flow and result dialog as the activity base, using the host
 * activity as context. Work elsewhere posts Messages to the public handler, which drops them once
 * the fragment has no activity. Otherwise it handles network loss, expired login, auto-login
 * results and request failures itself, or passes everything on when the filter is off. Any what
 * code not matched goes to onHandleReceive. One ResultDialog is built lazily and reused, and each
 * show call sets its finish behaviour afresh.
 */
package com.example.gpsinstall.gpsinstallapplication.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.example.gpsinstall.gpsinstallapplication.Interface.DialogShowingCallBack;
import com.example.gpsinstall.gpsinstallapplication.activity.LoginActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.constant.MarkConstant;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.view.ResultDialog;

public abstract class BaseFragment extends Fragment {
    private ResultDialog resultDialog;
    private boolean isOpenFilter = true;

    public void setIsOpenFilter(boolean isOpenFilter) {
        this.isOpenFilter = isOpenFilter;
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //已离开界面(未附着)时不再处理
            if (getActivity() == null) {
                return;
            }
            // The detach check comes first, so even with the filter off, onHandleReceive never
            // runs once getActivity() is null.
            if (!isOpenFilter) {
                onHandleReceive(msg);
                return;
            }

            switch (msg.what) {
                case HandlerConstant.INTERNET_USELESS:
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                    break;
                case HandlerConstant.USER_UNLOGIN:
                    // Both cached values must be non-empty for the auto-login dialog to show;
                    // otherwise the login screen opens straight away.
                    if (!CacheUtil.getString("ACCOUNT", "").equals("")
                            && !CacheUtil.getString("PASSWD", "").equals("")) {
                        showResultDialog(1, "正在自动登录...");
                    } else {
                        turnToLoginActivity();
                    }
                    break;
                case HandlerConstant.LOGIN_FAILED:
                    dismissResultDialog();
                    turnToLoginActivity();
                    Toast.makeText(getActivity(), "自动登录失败，请手动登陆", Toast.LENGTH_SHORT).show();
                    break;
                case HandlerConstant.LOGIN_SUCCEED:
                    dismissResultDialog();
                    Toast.makeText(getActivity(), "自动登录成功", Toast.LENGTH_SHORT).show();
                    onRelogin();
                    break;
                case HandlerConstant.REQUEST_FAILED:
                    // The error text must be a String in msg.obj; any other type makes the cast
                    // throw.
                    showResultDialog(4, (String) msg.obj);
                    break;
                case HandlerConstant.REQUEST_ERROR:
                    showResultDialog(4, "访问错误");
                    break;
                default:
                    onHandleReceive(msg);
                    break;
            }
        }
    };

    /**
     * Gets the codes the switch leaves over, or all messages when the filter is off, but only
     * while attached.
     */
    protected abstract void onHandleReceive(Message msg);

    protected void onRelogin() {
    }

    /**
     * 跳转登陆界面
     */
    public void turnToLoginActivity() {
        // Uses getActivity() as the Intent context; the handler reaches this only while attached,
        // but direct callers must ensure the fragment is attached themselves.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setAction(MarkConstant.RELOGIN);
        this.startActivity(intent);
    }


    /**
     * 提示框
     */
    private void showResultDialog(final int type, final String content, final boolean isFinishAfterShowing,
                                  final DialogShowingCallBack callBack) {
        if (resultDialog == null) {
            // The dialog is tied to whichever activity hosts the fragment when it is first built,
            // and it is reused after that.
            resultDialog = new ResultDialog.DialogBuilder(getActivity())
                    .setDialogSize(155, 155)
                    .create();
        }
        resultDialog.setOnShowingListener(new ResultDialog.OnShowingListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish();
                } else if (isFinishAfterShowing) {
                    // Finishes the whole host activity, not just this fragment; a callback, when
                    // given, replaces this step.
                    getActivity().finish();
                }
                dismissResultDialog();
            }
        });

        if (resultDialog != null && !resultDialog.isShowing()) {
            resultDialog.show();
        }
        // Like the activity version, a dialog already showing is only restarted with the new type
        // and content.
        resultDialog.start(type, content);
    }

    public void showResultDialog(final int type, final String content) {
        showResultDialog(type, content, false, null);
    }

    public void showResultDialog(final int type, final String content, final boolean isFinishAfterShowing) {
        showResultDialog(type, content, isFinishAfterShowing, null);
    }

    public void showResultDialog(final int type, final String content, final DialogShowingCallBack callBack) {
        showResultDialog(type, content, true, callBack);
    }

    /**
     * 设置实时提示信息
     */
    public void setResultText(String content) {
        // Does nothing unless a dialog exists and is showing.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.setResultText(content);
        }
    }

    /**
     * 关闭进度框
     */
    public void dismissResultDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

}
