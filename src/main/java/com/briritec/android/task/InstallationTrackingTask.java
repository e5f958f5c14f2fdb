/*
 * Reports an app installation to a remote endpoint by merging app and device info with Firebase
 * identifiers, optionally adding a push array from the task arguments, encrypting the JSON with
 * the app key and posting it asynchronously. The OkHttp callbacks then record in shared properties
 * whether tracking succeeded, plus a boolean flag read from the reply. The listener gets onStart
 * first and onFinished once the attempt ends by exception, error or response. Keys and request
 * values come from a string table built in the static initializer.
 */
package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.briritec.android.CipherUtil;
import com.briritec.android.Briritec;
import com.briritec.android.BriritecInstance;
import com.briritec.android.BriritecLogger;
import com.briritec.android.util.DataUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class InstallationTrackingTask extends BaseTask
        implements OkHttpResponseListener, ITask {

    public InstallationTrackingTask(Context context) {
        super(context);
    }

    @Override
    public String api() {
        return Briritec.apiUrl;
    }

    @Override
    public String devKey() {
        // The same app key is sent as a request header and used as the encryption key in doTask.
        return appKey;
    }

    @Override
    public void doTask(Bundle arguments) {

        // Any exception before the request is queued (device info, Firebase lookups, JSON or
        // encryption) is logged and ends the attempt without touching the tracked flag.
        try {
            if (listener != null) {
                listener.onStart();
            }
            BriritecInstance briritecInstance = BriritecInstance.getInstance(context);
            JSONObject deviceReport = briritecInstance.getDeviceInfo();

            deviceReport.put(constants[8], FirebaseInstanceId.getInstance().getToken());
            deviceReport.put(constants[6], FirebaseInstanceId.getInstance().getId());
            deviceReport.put(constants[3], FirebaseApp.getInstance().getOptions().getGcmSenderId());
            JSONObject appReport = briritecInstance.getAppInfo();
            JSONObject mergedReport = DataUtil.merge(appReport, deviceReport);
            // The query parameter value depends on this check: constants[1] when push data was
            // attached, constants[9] otherwise.
            boolean remotePushExists = arguments != null && arguments.containsKey(constants[5]);
            if (remotePushExists) {
                JSONArray pushArr = new JSONArray(arguments.getString(constants[4]));
                mergedReport.put(constants[7], pushArr);
            }
            // The serialized JSON is encrypted as a whole before posting, so the body is opaque
            // bytes rather than JSON.
            byte[] raw = DataUtil.json2ByteArr(mergedReport);
            raw = CipherUtil.encrypt(raw, appKey);
            // The call is asynchronous: doTask returns before any reply, and onResponse or onError
            // on this object completes the attempt.
            AndroidNetworking.post(api())
                    .addHeaders(constants[0], appKey)
                    .addQueryParameter(constants[2], remotePushExists ? constants[1] : constants[9])
                    .setPriority(Priority.HIGH)
                    .addByteBody(raw)
                    .build().getAsOkHttpResponse(this);
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    @Override
    public void onError(ANError error) {
        BriritecLogger.printANError(error);
        // A network or HTTP-layer failure records the installation as untracked.
        properties.setAppInstallationTracked(false);
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onResponse(Response response) {
        // Only status 200 counts; any other status, such as 204, closes the response and ends
        // without changing either flag.
        boolean success = response.code() == 200;
        if (!success) {
            response.close();
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        try {
            byte[] blob = response.body().bytes();
            // An empty 200 body ends the attempt with both flags unchanged.
            if (blob == null || blob.length == 0) {
                if (listener != null) {
                    listener.onFinished();
                }
                return;
            }
            JSONObject respBody = new JSONObject(new String(blob));
            // A missing key yields false through the default of optBoolean.
            properties.setBlipState(respBody.optBoolean(constants[10], false));
            properties.setAppInstallationTracked(true);
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
            // An unreadable or non-JSON body records the installation as untracked.
            properties.setAppInstallationTracked(false);
        }
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Eleven entries, indexed by their order in the packed data, supply the JSON keys, header name
     * and query parameter name and values.
     */
    static private final String[] constants;

    // Decodes two packed blocks of XOR-masked strings; after the first entry of a
    // block, each entry is preceded by a char holding its length.
    static {
        String[] stringTable = new String[11];
        int count = 0;
        String packed = "";
        // The first entry of the first block is 18 chars long; every later length comes from the
        // char after the previous entry.
        int segmentLength = '\u0012';
        int start = 0;
        boolean secondBlock = false;
        while (true) {
            char[] chars = packed.substring(start, start + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles every seven positions within each entry, so position 8 reuses
                // the mask of position 1, which is 32.
                switch (j % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[j] = (char) (mask ^ chars[j]);
                j++;
            } while (j < chars.length);
            stringTable[count++] = new String(chars).intern();
            // When a block is used up, decoding switches once to the second block, whose first
            // entry is 3 chars long; the end of that block stops the loop, so the two blocks
            // together must hold exactly as many entries as the table has slots.
            int next = start + segmentLength;
            if (next < packed.length()) {
                segmentLength = packed.charAt(next);
                start = next + 1;
            } else if (!secondBlock) {
                packed = "";
                segmentLength = 3;
                start = 0;
                secondBlock = true;
            } else {
                break;
            }
        }
        constants = stringTable;
    }
}
