/*
 * Abstract platform-Fragment base that logs each resume through the Http singleton and passes
 * AppCallBack objects to and from the host activity's AppApplication, using the fragment's runtime
 * class as the key. setAppCallBack stores under this class, getAppCallBack reads under any class,
 * and onDetach removes this class's entry. startVerifyActivity launches an activity by class from
 * the host activity.
 */
package com.fenrilio.helper.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.app.AppException;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.sign.SignKey;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SignKey
public abstract class AppFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // getClass() is the concrete subclass, so each subclass is logged under its own name.
        Http.getInstance().log(getClass().toString() + "->", "show");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any failure, such as the Application not being an AppApplication, is printed instead of
        // thrown, so detaching never fails here.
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
     * Unlike the setter, any failure here is rethrown as AppException, so callers must handle it.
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
     * setClass changes and returns the passed Intent, so extras already put on i reach the started
     * activity.
     */
    public void startVerifyActivity(Class<?> clss, Intent i) {
        this.startActivity(i.setClass(this.getActivity(), clss));
    }

}
