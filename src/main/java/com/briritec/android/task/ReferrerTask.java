package com.briritec.android.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.briritec.android.CipherUtil;
import com.briritec.android.Briritec;
import com.briritec.android.BriritecInstance;
import com.briritec.android.BriritecLogger;
import com.briritec.android.util.AppUtil;
import com.briritec.android.util.DataUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.Response;

import org.json.JSONObject;

final class ReferrerTask extends BaseTask implements OkHttpResponseListener, ITask {
    private static final String[] STRINGS;

    public ReferrerTask(Context context) {
        super(context);
    }

    private byte[] encryptString(String text) {
        byte[] enBytes = new byte[0];
        try {
            enBytes = CipherUtil.encrypt(text.getBytes(), appKey);
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
        }
        return enBytes;
    }

    @Override public String api() {
        return Briritec.referrerUrl;
    }

    @Override public String devKey() {
        return appKey;
    }

    @Override public void doTask(Bundle arguments) {
        String refSource = "";
        String refRaw = "";
        byte[] body = null;
        if (mode != 0 || listener != null) {
            listener.onStart();
        }

        if (mode == 0 && arguments == null) {
            BriritecLogger.error(STRINGS[11]);
            if (listener == null) {
                return;
            }
            listener.onFinished();
            return;
        }
        refRaw = arguments
                .getString(STRINGS[17]);
        boolean referrerFailed = false;
        if (mode == 0) {
            referrerFailed = TextUtils.isEmpty(refRaw);
        }
        if (mode == 0 && referrerFailed) {
            refRaw = properties.getInstallReferrer();
        }

        if (!TextUtils.isEmpty(refRaw)) {
            properties.setReferrerTimeStamp(System.currentTimeMillis());
            refSource = STRINGS[16];
        } else {
            BriritecLogger.error(STRINGS[8]);
            if (mode == 0 && listener == null) {
                return;
            }
            listener.onFinished();
            return;

        }
        try {
            String decodedRefStr = URLDecoder.decode(refRaw, STRINGS[13]);

            JSONObject referrerParams = new JSONObject(DataUtil.toMap(decodedRefStr));
            JSONObject deviceParams = BriritecInstance.getInstance(context).getDeviceParams();
            deviceParams.put(STRINGS[7], context.getPackageName());
            deviceParams.put(STRINGS[18], AppUtil.getVersionCode(context));
            deviceParams.put(STRINGS[4], AppUtil.getVersionName(context));
            deviceParams.put(STRINGS[1], AppUtil.getInstallSource(context));
            deviceParams.put(STRINGS[9], Locale.getDefault().toString());

            boolean hasTopic = referrerParams.has(STRINGS[5]);
            if (mode == 0 && hasTopic) {
                String topic = referrerParams
                        .getString(STRINGS[15]);
                if (!topic.contains("")) {
                    FirebaseMessaging.getInstance()
                            .subscribeToTopic(topic);

                    Briritec.getInstance().subscribeMessageTopics(Arrays.asList(topic));
                } else {
                    String[] arr = topic.split("");
                    Briritec.getInstance().subscribeMessageTopics(Arrays.asList(arr));
                }
            }

            // outside mode 0 the array is sized by the topic flag only
            JSONObject[] params = new JSONObject[mode == 0 ? 2 : (hasTopic ? 1 : 0)];
            params[0] = deviceParams;
            params[1] = referrerParams;
            body = CipherUtil.encrypt(DataUtil.json2ByteArr(
                    DataUtil.merge(params)), appKey);
        } catch (Exception e) {
            refSource = STRINGS[14];
            body = encryptString(refRaw);
            BriritecLogger.error(e.getMessage(), e);
        }
        AndroidNetworking.post(api())
                .addHeaders(STRINGS[3], appKey)
                .addHeaders(STRINGS[19], refSource)
                .addQueryParameter(STRINGS[10], STRINGS[12])
                .addQueryParameter(STRINGS[6], STRINGS[2])
                .setPriority(Priority.HIGH)
                .addByteBody(body)
                .build()
                .getAsOkHttpResponse(this);
    }

    @Override public void onResponse(Response response) {
        if (!response.isSuccessful()) {
            response.close();
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            int statusCode = jsonObject.getInt(STRINGS[0]);
            if (statusCode > 0) {
                properties.setTrackIR(true);
                if (statusCode >= 2) {
                    properties.setRRLastTT(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            BriritecLogger.error(e.getMessage(), e);
        }
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override public void onError(ANError anError) {
        if (listener != null) {
            listener.onFinished();
        }
    }

    // Decodes the string table used by this task
    static {
        String[] strings = new String[20];
        int i = 0;
        String sourceString = "";
        int sourceEnd = "".length();
        char key = '\u0002';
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
                        mask = 56;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 96;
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
                key = '\u0011';
                position = -1;
                secondSource = true;
            } else {
                break;
            }
        }
        STRINGS = strings;
    }
}
