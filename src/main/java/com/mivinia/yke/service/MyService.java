/*
 * Each start gets its own worker thread. The thread turns the list into one batch of
 * ContentProviderOperations, with three inserts per number (raw contact, name row, phone row), and
 * hands it to the contacts provider in a single applyBatch call.
 */
package com.mivinia.yke.service;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import java.util.ArrayList;

/**
 * Writes the downloaded numbers (extra "list") into the phone's contacts, one contact per number
 * named after the number, on a background thread, then stops.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, or one without the extra, leaves list null. The thread then inserts
        // nothing and only stops the service.
        final ArrayList<String> list = intent == null ? null : (ArrayList<String>) intent.getSerializableExtra("list");
        new Thread() {
            @Override
            public void run() {
                if (list != null) {
                    ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                    for (String number : list) {
                        // back is the index the raw-contact insert is about to take, so both data
                        // rows below refer to the id it produces. For the second number ops
                        // already holds 3 entries, so back is 3.
                        int back = ops.size();
                        // A null account type and name create a contact with no account attached.
                        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                                .withValue(RawContacts.ACCOUNT_TYPE, null)
                                .withValue(RawContacts.ACCOUNT_NAME, null).build());
                        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                .withValueBackReference(Data.RAW_CONTACT_ID, back)
                                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                                .withValue(StructuredName.DISPLAY_NAME, number).build());
                        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                .withValueBackReference(Data.RAW_CONTACT_ID, back)
                                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                                .withValue(Phone.NUMBER, number)
                                .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
                    }
                    try {
                        // A failing batch is only logged, and the service still stops below.
                        getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                    } catch (Exception e) {
                        Log.e("MyService", "contacts", e);
                    }
                }
                // stopSelf(startId) stops the service only if no later start has arrived, so
                // overlapping starts can each finish their batch.
                stopSelf(startId);
            }
        }.start();
        // If the process is killed, the service is not recreated unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }
}
