/*
 * Stores one account string in a private SharedPreferences file and reads it back, using static
 * methods only. The preferences are opened once, during class initialisation, from an Application
 * found by reflection on ActivityThread. If no Application exists at that point, the first use
 * fails with an ExceptionInInitializerError.
 */
package com.lorvelia.tb_personalcenter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description: 账号的数据库实体类
 */
public class AccountDao {

    private String account;


    /**
     * update and getAccount both use this under the key "account".
     */
    private static SharedPreferences _sharedPreferences = getApplication().getSharedPreferences("com.lorvelia.tb_personalcenter.AccountDao", Context.MODE_PRIVATE);


    public static void update(String account) {
        // A null account is ignored and leaves the stored value unchanged.
        if (account == null) return;
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putString("account", account);
        // commit writes synchronously and returns only after the write to disk completes.
        editor.commit();
    }

    public static String getAccount(){
        // Returns the empty string when nothing has been stored.
        return _sharedPreferences.getString("account","");
    }


    /**
     * Return an Application object with reflect.
     *
     */
    private static Application getApplication() {
        Application application = null;
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = atClass.getMethod("currentActivityThread");
            // currentActivityThread is a static method, so invoke takes a null receiver.
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Method getApplication = atClass.getMethod("getApplication");
            application = (Application) getApplication.invoke(currentActivityThread);
            if (application == null) throw new NullPointerException("u should init first");
            return application;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when any reflective step throws. That exception is only printed, and callers
        // receive this NullPointerException instead.
        throw new NullPointerException("u should init first");
    }

}
