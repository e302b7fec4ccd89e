/*
 * Gives subclasses shared dialogs and helpers. These are a privacy-consent dialog with tappable
 * links to the user agreement and privacy policy, a follow-up dialog after refusal, a generic tips
 * dialog, feedback-by-email dialogs, an exit confirmation and a permission-request wrapper. The
 * agreement and policy URLs come from overridable getters. A URL that is given is saved in
 * SharedPreferences, and an empty one falls back to the saved value and then to a fixed page. Each
 * dialog is built lazily on its first call and kept in a field, so later calls show the same
 * dialog with the text and listeners of that first call.
 */
package com.cc.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cc.common.R;
import com.cc.common.util.SharedPreferencesUtil;
import com.cc.common.util.Util;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created on first use by getmShareP, so read it through that getter rather than the field,
     * which may still be null.
     */
    private SharedPreferencesUtil mShareP;

    public Dialog ppDialog;
    private Dialog ppDialog2;
    private Dialog ppDialogTips;
    /**
     * Preference keys under which the last non-empty URLs from getUserUrl and gePrivateUrl are
     * saved.
     */
    final String PP_USER_URL = "pp_user_url";
    final String PP_PRIVATE_URL = "pp_private_url";
    private String umKey = "";
    private Dialog feedBackTipsDialog;
    private Dialog exitDialog;
    private Dialog copyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only for their side effect: a URL supplied by a subclass is written to
        // preferences here. Later calls that get an empty URL from the getter still find it.
        getPPUser();
        getPPPrivate();
    }

    public void ShowDialog(DialogInterface.OnClickListener onCancelListener, DialogInterface.OnClickListener onOkListener) {
        // Built only once, so the listeners passed on the first call, and whether onCancelListener
        // was null then, fix the buttons for every later call.
        if (ppDialog == null) {
            AlertDialog.Builder ppBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            View view = LayoutInflater.from(this).inflate(R.layout.private_dialog, null);
            TextView ppp = view.findViewById(R.id.ppp);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append("你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
            final ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Uri uri = Uri.parse(getPPUser());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it); //启动浏览器
                }
            };
            final ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Uri uri = Uri.parse(getPPPrivate());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it); //启动浏览器
                }
            };
            // Offsets count characters of the text above. 《 sits at index 4, so 5..9 covers the
            // four characters 用户协议 and 12..16 covers 隐私政策. Editing the sentence means moving these
            // offsets too.
            spannableString.setSpan(clickableSpan2, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan3, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ppp.setText(spannableString);
            // The ClickableSpans receive taps only with LinkMovementMethod set on the TextView.
            ppp.setMovementMethod(LinkMovementMethod.getInstance());
            ppp.setText(spannableString);
            // With a caller cancel listener, both buttons go to the caller. Without one, refusing
            // stores showPrivate = 0 and opens ShowDialog2 instead.
            if (onCancelListener != null) {
                ppBuilder.setPositiveButton("同意", onOkListener);
                ppBuilder.setNegativeButton("不同意", onCancelListener);
            } else {
                ppBuilder.setPositiveButton("确定", onOkListener);

                ppBuilder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getmShareP().addInt("showPrivate", 0);
                        ShowDialog2();
                        dialog.dismiss();
                    }
                });
            }

            ppBuilder.setView(view);

            ppDialog = ppBuilder.create();
            // Touching outside does not dismiss the dialog, so the user has to pick a button.
            ppDialog.setCanceledOnTouchOutside(false);
        }

        ppDialog.show();
    }

    /**
     * Shown after the user refuses the agreement in ShowDialog; built once and reused.
     */
    public void ShowDialog2() {
        if (ppDialog2 == null) {
            android.app.AlertDialog.Builder ppBuilder = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            View view = LayoutInflater.from(this).inflate(R.layout.private_dialog22, null);

            ppBuilder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ppDialog2.dismiss();
                }
            });

            ppBuilder.setView(view);

            ppDialog2 = ppBuilder.create();
        }

        ppDialog2.show();
    }

    public void ShowDialogTips(String ss, String cancelBtnText, String okBtnText, DialogInterface.OnClickListener onCancelListener, DialogInterface.OnClickListener onOkListener) {

        // The message, button texts and listeners are bound only on the first call. Later calls
        // show the first content again and ignore the new arguments.
        if (ppDialogTips == null) {
            android.app.AlertDialog.Builder ppBuilder = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            View view = LayoutInflater.from(this).inflate(R.layout.private_dialog_tips, null);
            TextView tips = view.findViewById(R.id.tips);
            if (tips != null)
                tips.setText("" + ss);
            ppBuilder.setPositiveButton(okBtnText, onOkListener);
            ppBuilder.setNegativeButton(cancelBtnText, onCancelListener);
            ppBuilder.setView(view);
            ppDialogTips = ppBuilder.create();
        }
        ppDialogTips.show();
    }


    /**
     * Subclasses override these two to supply the agreement URLs. With the empty default,
     * getPPUser and getPPPrivate use the saved or fixed value.
     */
    protected String getUserUrl() {
        return "";
    }

    protected String gePrivateUrl() {
        return "";
    }


    /**
     * Resolution order: a non-empty getUserUrl result, which is also saved under PP_USER_URL;
     * otherwise the saved value; otherwise the fixed page.
     */
    private String getPPUser() {
        String user = getUserUrl();
        if (TextUtils.isEmpty(user)) {
            user = getmShareP().get(PP_USER_URL);
        } else {
            getmShareP().addString(PP_USER_URL, user);
        }
        if (TextUtils.isEmpty(user)) {
            return "https://pages.example/zqUser.html";
        } else
            return user;
    }

    /**
     * Same order as getPPUser, using gePrivateUrl and PP_PRIVATE_URL.
     */
    private String getPPPrivate() {
        String p = gePrivateUrl();
        if (TextUtils.isEmpty(p)) {
            p = getmShareP().get(PP_PRIVATE_URL);
        } else {
            getmShareP().addString(PP_PRIVATE_URL, p);
        }
        if (TextUtils.isEmpty(p)) {
            return "https://pages.example/zqprivacy.html";
        } else
            return p;
    }


    protected String getUmKey() {
        return umKey;
    }


    public SharedPreferencesUtil getmShareP() {
        if (mShareP == null) {
            mShareP = new SharedPreferencesUtil(this);
        }
        return mShareP;
    }

    /**
     * Forwards the XXPermissions results to imp. A null imp still triggers the request, but the
     * results are dropped.
     */
    public void checkPermissions(final CheckPermissionImp imp, String... permission) {
        XXPermissions.with(BaseActivity.this)
                .permission(permission)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (imp != null) {
                            imp.onGranted(permissions, all);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (imp != null) {
                            imp.onDenied(permissions, never);
                        }
                    }
                });
    }

    //反馈问题 提示弹窗
    public void showFeedBackTipsDialog() {
        // Three buttons: copy the address from R.string.mail_address, close, or send directly
        // through feedBack. Each of them dismisses the dialog.
        if (feedBackTipsDialog == null) {
            android.app.AlertDialog.Builder aBuilder2 = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            View aView2 = LayoutInflater.from(this).inflate(R.layout.feedback_tips_dialog, null);
            aBuilder2.setNeutralButton("复制邮箱地址", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Util.copy2Clipboard(BaseActivity.this, getString(R.string.mail_address));
                    feedBackTipsDialog.dismiss();
                }
            });
            aBuilder2.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    feedBackTipsDialog.dismiss();
                }
            });
            aBuilder2.setNegativeButton("直接发送", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    feedBack();
                    feedBackTipsDialog.dismiss();
                }
            });
            aBuilder2.setView(aView2);
            feedBackTipsDialog = aBuilder2.create();
        }
        feedBackTipsDialog.show();
    }

    /*
     * 发送邮箱
     */
    public void feedBack() {
        // ACTION_SENDTO with a mailto: URI targets mail apps. If starting it throws, for example
        // because no app handles it, the user gets showCopyDialog to copy the address instead.
        try {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:" + getString(R.string.mail_address)));
            data.putExtra(Intent.EXTRA_SUBJECT, "来自《" + getString(R.string.app_name) + "》");
            data.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(data);
        } catch (Exception e) {
            showCopyDialog();
        }
    }

    /**
     * Fallback for when no mail app can be started; built once and reused.
     */
    public void showCopyDialog() {
        if (copyDialog == null) {
            android.app.AlertDialog.Builder aBuilder2 = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            View aView2 = LayoutInflater.from(this).inflate(R.layout.copy_dialog, null);
            aBuilder2.setPositiveButton("点击复制邮箱地址", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Util.copy2Clipboard(BaseActivity.this, getString(R.string.mail_address));
                    copyDialog.dismiss();
                }
            });
            aBuilder2.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    copyDialog.dismiss();
                }
            });
            aBuilder2.setView(aView2);
            copyDialog = aBuilder2.create();
        }
        copyDialog.show();

    }

    /**
     * Confirms before leaving: 退出 finishes this Activity and 取消 only closes the dialog. Unlike the
     * other dialogs here, this builder uses the default theme.
     */
    public void exit() {
        if (exitDialog == null) {
            AlertDialog.Builder aBuilder1 = new AlertDialog.Builder(this);
            View aView1 = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
            aBuilder1.setPositiveButton("退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            aBuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            aBuilder1.setView(aView1);
            exitDialog = aBuilder1.create();
        }

        exitDialog.show();
    }


}
