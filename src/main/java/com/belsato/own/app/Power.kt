/*
 * Holds the app's compile-time constants in one nested object: server endpoint URLs, keys for
 * locally saved settings, general sizes, counts and timeouts, codes and bundle keys passed between
 * screens, and boolean switches. Every member is const, so the compiler copies its value into each
 * use site, and changing one means rebuilding every caller. The nested objects only group names
 * and keep no state, so no call order matters. Inside a group, many endpoints are built from the
 * root constants by string templates, and the System switches fold in FM_ALL.
 */
package com.belsato.own.app

/**
 * Power配置参数
 * 参数用来控制显示，是否打开一些功能等
 */

object Power {

    /**
     * 系统自行定义的参数
     */
    object Url {

        /**
         * Most user and device endpoints below are templated onto ROOT and resolved at compile
         * time, so changing ROOT moves them all together. The later endpoints that spell out their
         * host in full do not follow it.
         */
        const val ROOT: String = "https://user.example"
        /**
         * Being private, it can be reached only through the PUSH_* constants built on it in this
         * object.
         */
        private const val ROOT_PUSH: String = "http://push.example"
        /**
         * Carries an explicit port 8080 and prefixes the order-info and access endpoints.
         */
        const val ROOT_ACL: String = "http://auth.example:8080"

        /**
         * 手机端登陆接口
         */
        const val LOGIN: String = "$ROOT/user/login.html"

        /**
         * 手机端校验token的接口
         * 用来验证登陆是否成功的后续操作
         */
        const val TOKEN: String = "$ROOT/user/checktoken.html"

        /**
         * 手机号注册接口
         */
        const val REGISTER: String = "$ROOT/user/reg.html"

        /**
         * 查询账号是否已注册接口
         */
        const val CHECK_ACCOUNT: String = "$ROOT/user/checkaccount.html"

        /**
         * 获取验证码接口
         */
        const val CODE: String = "$ROOT/user/getvfcode.html"

        /**
         * 比对验证码接口
         */
        const val CHECK_CODE: String = "$ROOT/user/check_vfcode.html"

        /**
         * 邮箱修改接口
         */
        const val CHANGE_EMAIL: String = "$ROOT/user/modemail.html"

        /**
         * 手机号修改接口
         */
        const val CHANGE_PHONE: String = "$ROOT/user/modphone.html"

        /**
         * 注销账号接口
         */
        const val DELETE: String = "$ROOT/user/writtenoff"

        /**
         * 修改密码接口
         */
        const val CHANGE_KEY: String = "$ROOT/user/forgetpwd.html"

        /**
         * 当前网络列表接口
         */
        const val QUERY_NETS: String = "$ROOT/device/suit/queryDevs.html"

        /**
         * 添加设备接口
         */
        const val ADD_DEVICE: String = "$ROOT/device/addDev2.html"

        /**
         * 检测和升级程序的接口
         */
        const val FORCE: String = "http://apppush.example/public/checkVer"

        /**
         * 查看推送消息接口
         */
        const val PUSH_MESSAGE: String = "$ROOT_PUSH/icp/getMessage"

        /**
         * 增加设备通道接口
         */
        const val PUSH_MAPPING: String = "$ROOT_PUSH/icp/mapping.html"

        /**
         * 删减设备通道接口
         */
        const val PUSH_UNMAPPING: String = "$ROOT_PUSH/icp/unmapping.html"

        /**
         * 初始化设备通道接口
         */
        const val PUSH_SYNC: String = "$ROOT_PUSH/icp/sync.html"

        /**
         * 删除全部设备通道接口
         */
        const val PUSH_DELMAPPINGS: String = "$ROOT_PUSH/icp/delmappings.html"

        /**
         * 消息推送设置接口
         */
        const val PUSH_ALARM: String = "$ROOT_PUSH/icp/updatepush.html"

        /**
         * 帮助与反馈页面
         */
        const val HELPANDFEEDAC: String = "http://support.example"

        /**
         * The language query value is fixed in the string, not chosen at run time here.
         */
        const val TOOLAC: String = "http://manual.example/manual.php?language=2"

        const val USERAC: String = "http://privacy.example/en-userterms.html"

        const val SECRETAC: String = "http://privacy.example/PrivacyPolicy.html"

        const val PUSHSECRETAC: String = "http://www.mob.com/about/policy"

        /**
         * 商城order信息
         */
        const val API_MALL_ORDER_INFO: String = "$ROOT_ACL/order/getInfo"

        /**
         * ACL鉴权信息
         */
        const val API_CLOUD_AUTH_URL: String = "$ROOT_ACL/access/ast"

        /**
         * 升级系统接口
         */
        const val SYSTEM_UPDATE: String = "http://firmware.example/avsversion/GKW/Chip%s/AvsVersion.html"

        /**
         * 分享账号接口
         */
        const val ADD_SHARE: String = "http://user.example/deviceShare/v2/share.html"

        /**
         * 查询分享列表
         */
        const val SHARE_LIST: String = "http://user.example/deviceShare/shareUserList.html"

        /**
         * 删除设备接口
         */
        const val DELETE_DEVICE: String = "http://user.example/device/delDev.html"

        /**
         * 更改设备名称接口
         */
        const val EDIT_NAME: String = "http://user.example/device/editDevName.html"

        /**
         * 更改设备密码接口
         */
        const val EDIT_PWD: String = "http://user.example/device/editDevPwd.html"

        /**
         * 取消分享接口
         */
        const val DELETE_SHARE: String = "http://user.example/deviceShare/unshare.html"

        /**
         * 清空分享设备
         */
        const val CLEAN_SHARE: String = "http://user.example/deviceShare/rmCamera.html"

        /**
         * 更新分享设备
         */
        const val EDIT_SHARE: String = "http://user.example/deviceShare/updateaccess.html"

    }

    /**
     * 用来保存本地参数
     */
    object Prefer {

        /**
         * Unlike the other members of Prefer, this is a suffix starting with an underscore rather
         * than a complete key.
         */
        const val END_SWITCH: String = "_switch"

        /**
         * 配置类id
         */
        const val ALL: String = "comm"

        /**
         * push类型
         */
        const val PUSH_GCM: String = "p_push_gcm"
        /**
         * The push keys share the prefix p_push_; each must stay a distinct string, or two
         * settings would overwrite each other.
         */
        const val PUSH_MOB: String = "p_push_mob"
        const val PUSH_TIP: String = "p_push_tip"
        const val PUSH_OS_USING: String = "p_push_using"

        /**
         * 登陆和服务器参数
         */
        const val TOKEN: String = "token"
        /**
         * These login keys, like SNAPSHOT, carry no p_ prefix. The stored names must stay exactly
         * as written, or values already saved under them are no longer found.
         */
        const val USER_ID: String = "user_id"
        const val USER_PHONE: String = "user_phone"
        const val USER_EMAIL: String = "user_email"
        const val USER_PWD: String = "user_pwd"
        const val FORCE: String = "p_force"
        const val FORCE_MSG: String = "p_force_msg"

        /**
         * 系统额外参数
         */
        const val SOUND: String = "p_sound"
        const val PROTECT: String = "p_protect"
        /**
         * The stored key string is p_remenber; changing its spelling would stop it from matching
         * values already saved under it.
         */
        const val REMENBER: String = "p_remenber"
        const val SNAPSHOT: String = "snapshot"

        /**
         * 其他开关
         */
        const val IS_OPEN_LOGIN: String = "p_is_open_login"
        const val IS_OPEN_ADD: String = "p_is_open_add"
        const val IS_OPEN_SHARE: String = "p_is_open_share"
        const val IS_OPEN_PAPER: String = "p_is_open_paper"
        const val IS_OPEN_PLAYBACK: String = "p_is_open_playback"
        const val IS_OPEN_RULER: String = "p_is_open_ruler"

        /**
         * mapping设置
         */
        const val MAPPING_OK: String = "p_mapping_ok"

    }

    /**
     * 常用参数
     */
    object Other {

        /**
         * A short name prefix kept apart from the file names below.
         */
        const val PATH: String = "ke_"

        /**
         * TEMPPIC and TEMPPICSAVE are separate names, so a saved copy and the working snapshot
         * never share a file name.
         */
        const val TEMPPIC: String = "snapshot.png"
        const val TEMPPICSAVE: String = "tempsnapshot.png"
        const val TEMPEXT: String = ".jpg"

        /**
         * Worked value: 50 * 1024 * 1024 = 52,428,800 bytes, which fits in Int.
         */
        const val CRASH_MAXBYTES: Int = 50 * 1024 * 1024
        /**
         * Worked value: 15 * 24 * 3600 = 1,296,000 as Int, then * 1000L gives 1,296,000,000 as
         * Long, which is 15 days in milliseconds.
         */
        const val CACHETIME: Long = 15 * 24 * 3600 * 1000L
        /**
         * A value of 1 allows one retry, given a caller that counts retries after the first
         * attempt.
         */
        const val NET_TRETRIES: Int = 1
        const val NET_TIMEOUT: Int = 8000

        const val FILTER: String = "#,"
        const val TEMP_LOGIN_NAME: String = "10000000001"
        const val TEMP_LOGIN_NAME2: String = "10000000002"
        const val TEMP_LOGIN_PWD: String = "<TEMP_LOGIN_PASSWORD>"
        const val TEMP_LOGIN_PWD2: String = "<TEMP_LOGIN_PASSWORD_2>"

        /**
         * A fixed page size of 20 for news entries.
         */
        const val NEWS_NUM: Int = 20

        /**
         * Shared log tag, so all output can be filtered under one name.
         */
        const val LOG: String = "CamApp"
        const val BUGLY_ID = "<BUGLY_APP_ID>"
    }

    /**
     * 系统跳转CODE标识
     */
    object CODE {

        /**
         * 账号类型
         */
        const val ACCOUNT: Int = 1
        /**
         * Account-type codes run from 1 to 4, together with ACCOUNT.
         */
        const val CODE: Int = 2
        const val KEY: Int = 3
        const val ID: Int = 4

        /**
         * 版本更新
         */
        const val AC_FORCE_UPDATE = 1
        /**
         * AC_FORCE_UPDATE and AC_FORCE_FIX reuse the values 1 and 2 of ACCOUNT and CODE, so a bare
         * int cannot tell which group it came from; the bundle key that carries it has to tell
         * them apart.
         */
        const val AC_FORCE_FIX = 2

        /**
         * 跳转参数
         */
        const val BUNDLE_WARN_CHANNEL = "bundle_default_warn_channel"
        /**
         * All bundle keys share the prefix bundle_default_ and must stay distinct strings.
         * BUNDLE_KEY and BUNDLE_KEY_TYPE differ only by their _type ending.
         */
        const val BUNDLE_WARN_DEVICE = "bundle_default_warn_device"
        const val BUNDLE_REGISTER_TYPE = "bundle_default_register_type"
        const val BUNDLE_FORCE = "bundle_default_force_type"
        const val BUNDLE_CODE = "bundle_default_code"
        const val BUNDLE_ACCOUNT = "bundle_default_account"
        const val BUNDLE_KEY_TYPE = "bundle_default_key_type"
        const val BUNDLE_KEY = "bundle_default_key"
        const val BUNDLE_ID = "bundle_default_id"
        const val BUNDLE_PLACE = "bundle_default_place"

        /**
         * 结果
         */
        const val RESULT_DEFAULT_CLOSE = 99

        /**
         * 请求
         */
        const val REQUEST_WARN = 1

        /**
         * register
         */
        const val FM_REGISTER_TYPE_REGISTER = 0
        /**
         * Register types skip the value 2 and run 0, 1, 3, 4, 5, 6, so code that treats them as a
         * dense range would miss this gap.
         */
        const val FM_REGISTER_TYPE_FORGET = 1
        const val FM_REGISTER_TYPE_CHANGE_PHONE = 3
        const val FM_REGISTER_TYPE_CHANGE_EMAIL = 4
        const val FM_REGISTER_TYPE_NEW_PHONE = 5
        const val FM_REGISTER_TYPE_NEW_EMAIL = 6

        /**
         * key
         */
        const val FM_KEY_TYPE_REGISTER = 0
        /**
         * Key types 0 and 1 share their values with register types 0 and 1, so the two groups can
         * only be told apart by their separate bundle keys.
         */
        const val FM_KEY_TYPE_FORGET = 1
        const val FM_KEY_TYPE_SETTING = 2

    }

    /**
     * 系统Fragment屏蔽器
     */
    object System {
        /**
         * Because false || FM_ALL reduces to FM_ALL at compile time, setting FM_ALL to true turns
         * every FM_* switch true at once. LOGBOX, UNGUIDE and TEMPLOGIN do not depend on FM_ALL.
         */
        const val FM_ALL: Boolean = false
        const val LOGBOX: Boolean = false
        const val UNGUIDE: Boolean = false
        const val TEMPLOGIN: Boolean = false
        /**
         * Each FM_* switch can be turned on alone by changing its own false to true. No single
         * switch can be turned off while FM_ALL is true.
         */
        const val FM_REGISTER: Boolean = false || FM_ALL
        const val FM_LOGIN: Boolean = false || FM_ALL
        const val FM_KEY: Boolean = false || FM_ALL
        const val FM_ACCOUNT: Boolean = false || FM_ALL
        const val FM_CAMERA: Boolean = false || FM_ALL
        const val FM_NEWS: Boolean = false || FM_ALL
        const val FM_ME: Boolean = false || FM_ALL
        const val FM_OTHER: Boolean = false || FM_ALL
        const val FM_SIDE: Boolean = false || FM_ALL
        const val FM_SAVE: Boolean = false || FM_ALL
    }

}
