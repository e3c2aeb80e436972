/*
 * Sends one file, plus optional text fields, as a multipart/form-data POST and reports upload
 * progress and the final response to a listener. The request body is built by hand: a leading line
 * break, one part per parameter, a part named "img" carrying the file's raw bytes, then a closing
 * boundary. A random UUID separates the parts. The listener gets onProgress after each buffer
 * written, then one onFinish with the response code, body text and headers, or with the exception
 * text on an I/O failure.
 */
package com.garbelix.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UploadFileRequest {
    private static final String TAG = "UploadFileRequest";

    /**
     * 10 * 10000000 gives 100,000,000 milliseconds, used for both the connect and read timeouts.
     */
    private static final int TIME_OUT = 10 * 10000000;  // 超时时间
    private static final String CHARSET = "utf-8";  // 设置编码

    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    public interface FileUploadListener {
        void onProgress(long totalProgress, double percentage);
        void onFinish(int responseCode, String responseMessage, Map<String, List<String>> headers);
    }

    /**
     * Runs synchronously, so the calling thread blocks for the whole request and the listener
     * callbacks run on that same thread.
     */
    public static void upload(String path, File file, Map<String, String> params, FileUploadListener listener) {
        StringBuffer sb = null;
        String uuid = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        int responseCode = -1;

        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            // 设置为长连接
            conn.setRequestProperty("connection", "keep-alive");
            // 设置边界
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + uuid);
            // 允许输入
            conn.setDoInput(true);
            // 允许输出
            conn.setDoOutput(true);
            // 不缓存数据
            conn.setUseCaches(false);
            // A null file returns right after the connection is configured, with no request sent
            // and no listener call.
            if (file == null) return;

            OutputStream out = conn.getOutputStream();
            outStream = new DataOutputStream(out);
            sb = new StringBuffer();
            // The body opens with a line break before the first boundary, so every part, including
            // the first, is introduced by CRLF, then "--" and the boundary.
            sb.append(LINE_END);

            // 先向上传表单数据
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(PREFIX);
                    sb.append(uuid);
                    sb.append(LINE_END);

                    sb.append("Content-Disposition: form-data; ");
                    sb.append("name=\"" + entry.getKey() + "\"" + LINE_END);
                    sb.append("Content-Type: text/plain; charset=utf-8" + LINE_END);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                    sb.append(LINE_END);
                    // Values are appended as given, and a null value becomes the text "null".
                    sb.append(entry.getValue());
                    sb.append(LINE_END);
                }
            }
            sb.append(PREFIX);
            sb.append(uuid);
            sb.append(LINE_END);

            sb.append("Content-Disposition: form-data; ");
            sb.append("name=\"img\"; ");
            sb.append("filename=\"" + file.getName() + "\"" + LINE_END);
            sb.append("Content-Type: application/octet-stream; charset=utf-8" + LINE_END);
            sb.append(LINE_END);
            // The collected part headers are encoded with the platform default charset through
            // getBytes(), not with the CHARSET constant.
            outStream.write(sb.toString().getBytes());

            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;

            // 开始上传文件数据
            long total = file.length();
            long curr = 0;
            Log.i("cky", "total=" + total);
            while ((len = is.read(buffer)) != -1) {
                curr += len;
                outStream.write(buffer, 0, len);
                // The percentage is a fraction from 0 to 1, not from 0 to 100: after 512 of 2048
                // bytes it reports 0.25.
                listener.onProgress(curr, (double) curr * 1.0 / total);
            }
            is.close();
            outStream.write(LINE_END.getBytes());
            // The closing boundary adds "--" after the UUID, which marks the end of the multipart
            // body.
            byte[] tail = (PREFIX + uuid + PREFIX + LINE_END).getBytes();
            outStream.write(tail);
            outStream.flush();

            // 获取响应返回码
            responseCode = conn.getResponseCode();
            sb.setLength(0);
            // For error statuses HttpURLConnection throws here, and the catch below reports the
            // status.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            listener.onFinish(responseCode, sb.toString(), conn.getHeaderFields());

        } catch (MalformedURLException e) {
            // MalformedURLException is caught before the general IOException handler, so a bad URL
            // is only printed and the listener gets no onFinish.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An error status, or a failed connection or file read (code -1), still ends the
            // upload for the listener, with no headers.
            listener.onFinish(responseCode, e.toString(), Collections.<String, List<String>>emptyMap());
        }

    }
}
