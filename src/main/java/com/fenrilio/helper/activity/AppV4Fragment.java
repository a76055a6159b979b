/*
 * Support-library twin of the platform Fragment base. It logs each resume through the Http
 * singleton and passes AppCallBack objects to and from the host activity's AppApplication, keyed
 * by this fragment's runtime class. That class is removed again on detach.
 */
package com.fenrilio.helper.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.app.AppException;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.sign.SignKey;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SignKey
public abstract class AppV4Fragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // getClass() is the concrete subclass, so each subclass logs under its own name.
        Http.getInstance().log(getClass().toString() + "->", "show");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A failed cast or call is only printed, so onDetach never throws from this block.
        try {
            ((AppApplication) getActivity().getApplication())
                    .removeAppCallBack(getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public void setAppCallBack(AppCallBack appCallBack) {
        try {
            ((AppApplication) getActivity().getApplication()).addAppCallBack(
                    getClass(), appCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure here becomes an AppException, whereas setAppCallBack swallows its failures.
     */
    public AppCallBack getAppCallBack(Class<?> clss) throws AppException {
        try {
            return ((AppApplication) getActivity().getApplication())
                    .getAppCallBack(clss);
        } catch (Exception e) {
            throw new AppException("Application无法转换成AppApplication");
        }
    }

    public void startVerifyActivity(Class<?> clss) {
        startVerifyActivity(clss, new Intent());
    }

    /**
     * The given Intent is reused and retargeted, so extras put on it beforehand are kept.
     */
    public void startVerifyActivity(Class<?> clss, Intent i) {
        this.startActivity(i.setClass(this.getActivity(), clss));
    }

}
