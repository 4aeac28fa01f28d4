/*
 * Turns the extras of a push Intent into a Push object. parsePush walks the Bundle keys. MobPush
 * payloads ("pluginExtra" or a serialized "msg") become a key/value map. Other values are searched
 * for an embedded JSON object carrying "did", which fastjson parses and returns at once when its
 * did is set. Values that yield no such Push are gathered into the map, which applyPushFields
 * copies onto the Push by known key names before opening a deep link or normalising a url. Any
 * exception is logged, and the Push built so far is returned.
 */
package com.belsato.own.box;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belsato.own.md.mate.Push;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;
import java.util.Set;

/**
 * 用于解析推送的字符串
 */
@SuppressWarnings("all")
public class PushParser {

    /** 在收到的字符串中提取推送的字符串 */
    private String extractPushJson(String input) {
        int inputLength = input.length();
        // 包含 pushData 和 did 才需要判断
        if (inputLength > 0 && input.contains("pushData") && input.contains("did")) {
            // Takes the span from the first '{' to the first '}' after the first "pushData". Text
            // ending in "pushData":{"did":"a1","sound":"s"}} yields {"did":"a1","sound":"s"}. A
            // nested object would be cut at its first '}'.
            int index_pushData = input.indexOf("pushData");
            if (index_pushData >= 0 && index_pushData < inputLength) {
                String targetString = input.substring(index_pushData);
                int index1Left = targetString.indexOf("{");
                int index1Right = targetString.indexOf("}");

                int index2Left = index1Left;
                int index2Right = index1Right + 1;

                // 最终结果在这个区间，才是有效的
                if (index2Left >= 0
                        && index2Right > 0
                        && index2Left < inputLength
                        && index2Right <= targetString.length()) {
                    // A missing '}' makes index2Right 0, and a missing '{' makes index2Left -1.
                    // Both fail the checks above, so null is returned.
                    targetString = targetString.substring(index2Left, index2Right);
                    LogUtils.log("targetString - " + targetString);

                    // 最终检验
                    if (targetString.contains("{")
                            && targetString.contains("}")
                            && targetString.contains("did")) {
                        // The slice must still contain "did"; a pushData object without it yields
                        // null.
                        return targetString.trim();
                    }
                }
            }
        }
        return null;
    }

    /** 提取 JSON 部分字符串 */
    private String extractDidJson(String input) {
        input = input.trim();
        // The marker must be found past index 0, so text that begins with "did":" is rejected.
        int index_did = input.indexOf("\"did\":\"");
        if (index_did > 0 && index_did < input.length()) {
            // 取第一个大括号
            int end = -1;
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if ('}' == (chars[i]) && i > index_did) {
                    end = i;
                    break;
                }
            }

            // 在另一片字符串中再找另一个大括号，向左查找
            if (end > 0) {
                String subStr = input.substring(0, end + 1);
                int startIndex = subStr.lastIndexOf("{");
                int endIndex = input.length();
                if (startIndex >= 0 && startIndex < endIndex) {
                    return subStr.substring(startIndex);
                }
            }
        }
        return null;
    }

    /** 打开指定的应用界面 */
    private void openLink(Context context, HashMap<String, Object> msg) {
        String key = "";
        if (msg.containsKey("mobpush_link_k")) {
            // The value must be a String; any other type throws ClassCastException, which
            // parsePush's catch handles.
            key = (String) msg.get("mobpush_link_k");
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The Intent has no action, only the link as its data URI, so Android resolves the target
        // activity from the URI. When nothing matches, startActivity throws, and the exception
        // ends up in parsePush's catch.
        Intent it = new Intent(null, Uri.parse(key));
        // 如果有 Playload
        if (msg.containsKey("mobpush_link_v") && msg.get("mobpush_link_v") != null) {
            String value = (String) msg.get("mobpush_link_v");
            it.putExtra("data", value);
        }
        context.startActivity(it);
    }

    /** 处理 web 链接，只记录地址 */
    private void openUrl(Context context, HashMap<String, Object> msg) {
        String url = "http://m.mob.com";
        // 可以传一个web地址过来
        if (!TextUtils.isEmpty((CharSequence) msg.get("url"))) {
            url = (String) msg.get("url");
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // LogUtils discards the message, so this method only normalises the url and opens nothing.
        LogUtils.log("url:" + url);
    }

    /** 获取从 MobPush 获取的报文 */
    private HashMap<String, Object> getExtrasFromMsg(Bundle bundle) {
        HashMap<String, Object> msgExtra = null;
        // Returns null when the Bundle has no "msg" Serializable. The raw HashMap cast re-types
        // the extras map without checking its contents.
        MobPushNotifyMessage msg = (MobPushNotifyMessage) bundle.getSerializable("msg");
        if (null != msg) {
            msgExtra = (HashMap<String, Object>) (HashMap) msg.getExtrasMap();
        }
        return msgExtra;
    }

    private HashMap<String, Object> getPluginExtra(Bundle bundle) {
        HashMap<String, Object> extras = null;
        // 插件特有信息
        String pluginExtra = String.valueOf(bundle.get("pluginExtra"));
        if (!TextUtils.isEmpty(pluginExtra)) {
            Hashon hashon = new Hashon();
            // The "pluginExtra" text is parsed by Hashon into a map.
            extras = hashon.fromJson(pluginExtra);
        }
        return extras;
    }

    private void applyPushFields(Context context, HashMap<String, Object> msg, Push eyesPush) {
        // A null map leaves the Push untouched.
        if (msg == null) return;

        Set<String> keys = msg.keySet();

        // ------- 先取接收的 key -------
        for (String key : keys) {
            Object value = msg.get(key);
            LogUtils.log(">>>>>>>>>>all key: " + key + ", value: " + value);
            // Each pair of spellings fills one field. When both spellings are present, HashMap
            // iteration order decides which value ends up on the Push.
            switch (key) {
                case "did":
                    if (value != null)
                        eyesPush.did = String.valueOf(value);
                    break;
                case "devType":
                case "dev_type":
                    if (value != null)
                        eyesPush.dev_type = String.valueOf(value);
                    break;
                case "devName":
                case "dev_name":
                    if (value != null)
                        eyesPush.dev_name = String.valueOf(value);
                    break;
                case "mesg_type":
                    if (value != null)
                        eyesPush.mesg_type = String.valueOf(value);
                    break;
                case "sound":
                    if (value != null)
                        eyesPush.sound = String.valueOf(value);
                    break;
                case "dsindex":
                case "dsIndex":
                    if (value != null)
                        eyesPush.dsindex = String.valueOf(value);
                    break;
            }
        }

        // ------- 只接收了“profile”或“workId”一个key -------
        if (keys != null && keys.size() == 1 && (keys.contains("profile") || keys.contains("workId")))
            return;

        // 再取其他的 key，但不包括“profile”、“workId”
        for (String key : keys) {
            // “profile”、“workId”、“collapse_key”、“google.”开头和“from”直接跳过，不用解析
            if (("profile".equals(key))
                    || ("workId".equals(key))
                    || "collapse_key".equals(key)
                    || key.startsWith("google.")
                    || "from".equals(key))
                continue;
            Object value = msg.get(key);
            switch (key) {
                case "did":
                    if (value != null)
                        eyesPush.did = String.valueOf(value);
                    break;
                case "devType":
                case "dev_type":
                    if (value != null)
                        eyesPush.dev_type = String.valueOf(value);
                    break;
                case "devName":
                case "dev_name":
                    if (value != null)
                        eyesPush.dev_name = String.valueOf(value);
                    break;
                case "mesg_type":
                    if (value != null)
                        eyesPush.mesg_type = String.valueOf(value);
                    break;
                case "sound":
                    if (value != null)
                        eyesPush.sound = String.valueOf(value);
                    break;
                case "dsindex":
                case "dsIndex":
                    if (value != null)
                        eyesPush.dsindex = String.valueOf(value);
                    break;
            }
        }

        // Only one action runs, in this priority: "mobpush_link_k", then "url", then "data". None
        // runs when the map's only key was "profile" or "workId", because of the early return
        // above.
        if (msg.containsKey("mobpush_link_k")) {
            openLink(context, msg);
        } else if (msg.containsKey("url")) {
            openUrl(context, msg);
        } else if (msg.containsKey("data")) {
            // The "data" payload is only logged, and LogUtils discards it.
            Object value = msg.get("data");
            LogUtils.log(">>>>>>>>>>scheme Activity with playload data: " + "data" + ", value: " + value);
        }
    }

    /**
     * 开始分析接收的字符串
     *
     * @param context
     * @param data    Intent 携带的全部数据
     */
    public Push parsePush(Context context, Intent data) {
        // Returned even when nothing matches, so callers get a Push with unset fields rather than
        // null.
        Push push = new Push();
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }
        if (bundle == null) return push;

        try {
            Set<String> keys = bundle.keySet();
            if (keys == null || keys.isEmpty()) return push;

            // Collects the text of every key that did not produce a Push with a did.
            HashMap<String, Object> msg = new HashMap<>();
            for (String key : keys) {
                String object = String.valueOf(bundle.get(key));
                // 接收报文（MobPush)
                if (key.equals("pluginExtra")) {
                    // Replaces the collected map rather than merging into it. Keys read earlier
                    // are dropped, and later keys go into the new map.
                    msg = getPluginExtra(bundle);
                    continue;
                }

                // 有消息（MobPush)
                if (key.equals("msg")) {
                    // Same replacement as for "pluginExtra". The map is null when no
                    // MobPushNotifyMessage is present.
                    msg = getExtrasFromMsg(bundle);
                    continue;
                }

                // 普通（自建)
                object = String.valueOf(bundle.get(key));
                LogUtils.log(">>>>>>key: " + key + ", object: " + object);
                // = 1 = 提取可能的 JSON 部分
                if (object.contains("pushData")) {
                    // A value containing "pushData" anywhere takes this branch first, even when
                    // its key is something else.
                    String json = extractPushJson(object);
                    if (json != null) {
                        // A malformed slice makes fastjson throw, which ends the whole parse in
                        // the catch below.
                        Push parsed = JSON.parseObject(json, Push.class);
                        // A parsed object without a did is discarded, and the raw text is kept in
                        // the map instead.
                        if (parsed.did != null)
                            return parsed;
                    }
                }
                // = 2 = 提取 JSON 串
                else if (object.contains("{") && object.contains("}") && object.contains("did")) {
                    boolean jsoned = false;
                    // Applies only when the key is "pushData" and the value is exactly one flat
                    // object, starting with '{' with its first '}' as the last character, for
                    // example {"did":"a1"}.
                    if ("pushData".equals(key) && object.indexOf("{") == 0 && object.indexOf("}") == object.length() - 1) {
                        jsoned = true;
                        Push parsed = JSON.parseObject(object.trim(), Push.class);
                        if (parsed.did != null)
                            return parsed;
                    }
                    if (!jsoned) {
                        String json = extractDidJson(object);
                        if (json != null) {
                            Push parsed = JSON.parseObject(json, Push.class);
                            if (parsed.did != null)
                                return parsed;
                        }
                    }
                }
                // Reached by every key not returned above, including values whose extracted JSON
                // had no did.
                msg.put(key, object);
            }
            // 这个是正常 JSON 对象
            if (msg != null && !msg.isEmpty()) {
                // Runs only when no embedded JSON returned early; it fills the Push from the
                // collected keys.
                applyPushFields(context, msg, push);
            }
        } catch (Throwable e) {
            // Catches everything, including JSON and cast failures. The message goes to the
            // "MobPush" log tag, and the Push as filled so far is returned.
            Log.e("MobPush", String.valueOf(e.getMessage()));
        }

        return push;
    }
}
