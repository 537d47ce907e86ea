package app.ui.listeners;

import android.content.IntentSender;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;

import e.e.b.d.a.a.a;
import e.e.b.d.a.a.c_2;
import e.e.b.d.a.h.b_2;

/**
 * Gets a result object from the update check and asks adManager to act on it only when its state
 * field and lookup both pass.
 */
public class SaverResultListener implements b_2 {
    public final MainActivity_Status_Saver statusSaver;

    public SaverResultListener(MainActivity_Status_Saver statusSaver) {
        this.statusSaver = statusSaver;
    }

    @Override
    public void a(Object t) {
        a resolvableResult = (a) t;
        // Any state other than 2 is ignored without feedback.
        if (resolvableResult.a != 2) {
            return;
        }

        // The adManager call runs only when this lookup returns a non-null value.
        boolean isSuccess = resolvableResult.a(c_2.c(1)) != null;
        if(isSuccess){
            try{
//show app update dialog
                statusSaver.adManager.b(resolvableResult, 1, statusSaver, 2086);
            }
            catch (IntentSender.SendIntentException e){
                // A failed intent send is only logged, so the user sees nothing.
                e.printStackTrace();
            }
        }
    }
}
