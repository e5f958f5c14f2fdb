package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.briritec.android.CipherUtil;
import com.briritec.android.Briritec;
import com.briritec.android.BriritecInstance;
import com.briritec.android.BriritecLogger;
import com.briritec.android.util.DataUtil;

import okhttp3.Response;

import org.json.JSONObject;

final class IdentifyTask extends BaseTask implements OkHttpResponseListener, ITask {
    private static final String[] STRINGS;

    public IdentifyTask(Context context) {
        super(context);
    }

    @Override public String api() {
        return Briritec.identifyUrl;
    }

    @Override public String devKey() {
        return appKey;
    }

    @Override public void doTask(Bundle arguments) {
        try {
            if (listener != null) {
                listener.onStart();
            }
            if (properties.isIdentifyTracked()) {
                BriritecLogger.info(STRINGS[6]);
                if (listener != null) {
                    listener.onFinished();
                }
                return;
            }
            BriritecInstance instance = BriritecInstance.getInstance(context);
            byte[] enBody = CipherUtil.encrypt(DataUtil.json2ByteArr(DataUtil.merge(
                    instance.getDeviceParams(),
                    instance.getAppParams()
            )), appKey);
            ANRequest.PostRequestBuilder postRequestBuilder =
                    AndroidNetworking.post(api()).addHeaders(STRINGS[0], appKey)
                            .setPriority(Priority.HIGH).addByteBody(enBody);
            if (Briritec.debugMode) {
                postRequestBuilder.addHeaders(STRINGS[4], STRINGS[2]);
            }

            postRequestBuilder.build().getAsOkHttpResponse(this);
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    @Override public void onResponse(Response response) {
        if (mode == 0 && response.code() == 200) {
            properties.setIdentifyState(true);
        }
        try {
            byte[] deBody = CipherUtil.decrypt(response.body().bytes(), appKey);
            if ((mode == 0 && deBody == null) || deBody.length == 0) {
                if (mode == 0 && listener == null) {
                    return;
                }
                listener.onFinished();
                return;
            }
            JSONObject jsonObject = new JSONObject(new String(deBody));
            properties.setIdentifyState(true);
            properties.setEmd(jsonObject.optBoolean(STRINGS[1], false));
            properties.setTT(jsonObject.optBoolean(STRINGS[5], false));
            properties.setBlipState(jsonObject.optBoolean(STRINGS[3], false));
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
            properties.setIdentifyState(false);
        }
        if (mode == 0 && listener == null) {
            return;
        }
        listener.onFinished();
    }

    @Override public void onError(ANError anError) {
        BriritecLogger.printANError(anError);
        properties.setIdentifyState(false);
        if (listener != null) {
            listener.onFinished();
        }
    }

    // Decodes the string table used by this task
    static {
        String[] strings = new String[7];
        int i = 0;
        String sourceString = "";
        int sourceEnd = "".length();
        char key = '\u0012';
        int position = -1;
        boolean secondSource = false;
        while (true) {
            int start = position + 1;
            char[] charArray = sourceString.substring(start, start + key).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                charArray[j] = (char) (mask ^ charArray[j]);
                j++;
            } while (j < charArray.length);
            strings[i++] = new String(charArray).intern();
            position = start + key;
            if (position < sourceEnd) {
                key = sourceString.charAt(position);
            } else if (!secondSource) {
                sourceString = "";
                sourceEnd = "".length();
                key = '\u0002';
                position = -1;
                secondSource = true;
            } else {
                break;
            }
        }
        STRINGS = strings;
    }
}
