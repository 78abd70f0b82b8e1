// Stand-in for the SMS verification SDK's RegisterPage: asks for the phone number in a dialog and
// reports it as verified (result -1, data {"phone", "country"}).
package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.util.HashMap;

import cn.smssdk.EventHandler;

public class RegisterPage {
    private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3, RESULT_COMPLETE = -1;
    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) { this.callback = callback; }

    public void show(Context context) {
        EditText phone = new EditText(context);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(context).setTitle("手机号码").setView(phone)
                .setPositiveButton("确定", (d, w) -> {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("phone", phone.getText().toString().trim());
                    data.put("country", "86");
                    if (callback != null) callback.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
                })
                .setNegativeButton("取消", null).show();
    }
}
