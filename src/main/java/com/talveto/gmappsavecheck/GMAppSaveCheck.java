/*
 * Checks whether an app with a given package name is installed. It tries to create a Context for
 * that package and treats NameNotFoundException as not installed.
 */
package com.talveto.gmappsavecheck;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class GMAppSaveCheck extends Activity {

    /*
     * 「isAppExist(String)」メソッド
     * 引数のString型はアプリ存在確認をおこないたいアプリのパッケージを指定する。
     * 戻り値のboolean型は存在するかどうかを返す。存在する場合はtrue、無い場合はfalseとなる。
     */
    boolean val = false;

    public boolean isAppExist(String PackageName){

        Log.d(" -- GMAppSaveCheck : ", PackageName);

        try{

            //指定するアプリのパッケージ情報を取得してContextの作成を試みる
            createPackageContext(PackageName, Context.CONTEXT_IGNORE_SECURITY);

            //createPackageContextが走ってcatchしなければアプリは存在することになる
            val = true;
            Log.d(" -- GMAppSaveCheck : ", PackageName + " is EXIST -- ");

            //アプリが存在しない場合例外が投げられる
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            //アプリは無いことになる
            val = false;
            Log.d(" -- GMAppSaveCheck : ", PackageName + " is not found -- ");
        }


        // The result is also kept in val, so the field holds the outcome of the most recent check.
        return val;
    }
}
