// Stand-in for the JPush (Jiguang) Android push SDK, which no registry serves: only the member the
// app calls. The real SDK gets a registration id from the push service; here each install makes
// one once and keeps it, so the app has a stable id to send to the gateway (account/devices).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
