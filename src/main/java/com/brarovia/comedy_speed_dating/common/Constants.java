/*
 * Collects the app's shared values in one class with no methods: endpoint addresses built by
 * joining fixed path pieces onto a single root, key names and fixed values for request and
 * response bodies, request codes, header names and values, and names for preferences, fragment
 * tags, intent extras and intent actions. The only input read at run time is the root, taken from
 * a system property when the class is first loaded. Every endpoint is derived from that root at
 * the same moment, so the endpoint fields are settled once the class is initialised.
 */
package com.brarovia.comedy_speed_dating.common;

/**
 * Holds only static fields, grouped under the banner comments, and code reads them as
 * Constants.NAME. The endpoint fields are static finals built from a value read at run time, so
 * they are not compile-time constants. They are computed once in the class's static initialiser
 * rather than copied into the classes that use them.
 */
public class Constants
{
    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                           api and site data
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * The server every API call goes to: the system property "api_root" when it is set (a run or a
     * test points it at a server of its own), else the app's server.
     */
    private static final String API_ROOT = System.getProperty("api_root", "https://www.events-app.example/api/");
    /**
     * API_ROOT has to end with a slash, because each root and endpoint below appends its path
     * straight after it with no separator. A property value ending in "api" without the slash
     * would turn the login endpoint into "apiuser/login". Set the property before anything touches
     * Constants, because every derived field is fixed when the class initialises and a later
     * change to the property has no effect.
     */
    private static final String API_USER_ROOT = API_ROOT + "user/";
    private static final String API_EVENT_ROOT = API_ROOT + "event/";
    /**
     * Endpoints reach the v1 prefix in two ways: through API_V1_ROOT, or by writing "v1/" onto
     * API_ROOT, as the attendance and check-in endpoints do. Both give the same string today, for
     * example API_ROOT + "v1/" + "user/enter_app". Changing API_V1_ROOT alone would move only the
     * first group.
     */
    private static final String API_V1_ROOT = API_ROOT + "v1/";
    /**
     * This address is absolute and not built from API_ROOT, so pointing the api_root property at
     * another server leaves it unchanged. The same holds for the help link below.
     */
    public static final String TERMS_CONDITIONS_URL = "https://www.events-app.example/Tncs";
    public static String NOTIFICATION_HELP_LINK = "https://www.events-app.example/NotifificationHelp";
    public static final String AGE_RANGE_ALL = "all";

    /**
     * Uses the "market:" scheme rather than http, so the device resolves it through whatever
     * handles that scheme. The id after "id=" is the same as this app's package name.
     */
    public static String GOOGLE_STORE_LINK = "market://details?id=com.brarovia.comedy_speed_dating";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                          api endpoints
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String API_BASE_URL = API_ROOT;
    /**
     * Worked example: API_USER_ROOT is the root plus "user/", so this field is the root followed
     * by "user/login". The other user endpoints are built the same way.
     */
    public static final String API_LOGIN = API_USER_ROOT + "login";
    public static final String API_LOGIN_SOCIAL = API_USER_ROOT + "login_social";
    public static final String API_FETCH_EVENTS = API_EVENT_ROOT + "list";
    public static final String API_PROFILE_UPDATE = API_USER_ROOT + "update";
    public static final String API_PROFILE_UPDATE_FULL = API_USER_ROOT + "update_full";
    public static final String API_REGISTER = API_USER_ROOT + "register";
    public static final String API_REGISTER_SOCIAL = API_USER_ROOT + "register_social";
    public static final String API_LOG_OUT = API_USER_ROOT + "log_out";
    public static final String API_SET_PUSH_TOKEN = API_USER_ROOT + "set_push_token";
    /**
     * The payment endpoints have no root constant of their own; "payment/" is written into each
     * path.
     */
    public static final String API_CREATE_CUSTOMER = API_ROOT + "payment/create_customer";
    public static final String API_CREATE_EPHEMERAL_KEY = API_ROOT + "payment/create_ephemeral_key";
    public static final String API_ENTER_APP = API_V1_ROOT + "user/enter_app";
    public static final String API_EXIT_APP = API_V1_ROOT + "user/exit_app";
    public static final String API_REQUEST_NEW_SUBJECT = API_ROOT + "subject/get_random";
    public static final String API_SEND_REVIEW = API_ROOT + "review/send";
    public static final String API_SEND_NO_REVIEW = API_ROOT + "review/send_no_review";
    public static final String API_SEND_ALL_REVIEW = API_V1_ROOT + "review/send_all";
    public static final String API_SET_CHECK_IN_REQUEST = API_EVENT_ROOT + "set_check_in";
    public static final String API_BOOK_EVENT = API_EVENT_ROOT + "user_book";
    public static final String API_BOOK_EVENT_VIA_CUSTOMER = API_EVENT_ROOT + "user_book_via_customer";
    public static final String API_CHECK_IN_SEND_MATCH_RESULT = API_EVENT_ROOT + "set_match_result";
    public static final String API_CONTACT_US = API_ROOT + "message/contact_us";
    public static final String API_CANCEL_EVENT = API_EVENT_ROOT + "request_cancel";
    public static final String API_CHECK_IN_REQUEST = API_EVENT_ROOT + "request_check_in";
    public static final String API_RESET_PASSWORD = API_USER_ROOT + "forgot_password";
    public static final String API_FETCH_ROUNDS_REQUEST = API_EVENT_ROOT + "fetch_round_list";
    /**
     * These four write "v1/" inline instead of using API_V1_ROOT. The result is the same string.
     */
    public static final String API_FETCH_USER_EVENTS = API_ROOT + "v1/event/get_user_events_attendance";
    public static final String API_CHECK_IN_GET_EVENT_ROUNDS = API_ROOT + "v1/check_in/get_event_rounds";
    public static final String API_CHECK_IN_GET_ROUND_STATUS = API_ROOT + "v1/check_in/get_round_status";
    public static final String API_CHECK_IN_GET_EVENT_RESULTS = API_ROOT + "v1/check_in/get_event_results";
    /**
     * Writes "user/" inline, which gives the same string as API_USER_ROOT + "update_avatar_url"
     * today. A change made only to API_USER_ROOT would not reach this endpoint.
     */
    public static final String API_UPDATE_AVATAR_URL = API_ROOT + "user/update_avatar_url";
    // chat related
    public static final String API_CHAT_SEND_MESSAGE = API_ROOT + "chat/send_chat";
    public static final String API_CHAT_LOAD_ALL = API_ROOT + "chat/load_all_chats";
    public static final String API_CHAT_CHECK_UNREAD_STILL_UNREAD = API_ROOT + "chat/check_unread_still_unread";
    public static final String API_CHAT_LOAD_LATEST_FOR_CHANNEL = API_ROOT + "chat/load_all_unread_chats_for_channel";
    public static final String API_CHAT_LOAD_NEW_CHANNELS = API_ROOT + "chat/load_new_channels";
    public static final String API_CHAT_SET_READ = API_ROOT + "chat/set_read";
    public static final String API_CHAT_BLOCK_USER = API_ROOT + "chat/block_user";
    public static final String API_CHAT_UNBLOCK_USER = API_ROOT + "chat/unblock_user";
    public static final String API_FETCH_BLOCKED_USERS = API_ROOT + "chat/blocked_users";


    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        api values of various params
    //////////////////////////////////////////////////////////////////////////////
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";

    // social media values
    public static final String SOCIAL_MEDIA_FACEBOOK = "facebook";
    public static final String SOCIAL_MEDIA_GOOGLE = "google";
    public static final String SOCIAL_MEDIA_VK = "vk";
    public static final String SOCIAL_MEDIA_TWITTER = "twitter";
    public static final String SOCIAL_MEDIA_CSD = "csd";

    //event
    public static final String EVENT_GENDER_MALE = "male";
    public static final String EVENT_GENDER_FEMALE = "female";
    public static final String EVENT_GENDER_MIXED = "mixed";

    //event state
    public static final String EVENT_STATE_IDLE = "IDLE";
    public static final String EVENT_STATE_RUNNING = "RUNNING";
    public static final String EVENT_STATE_DONE = "DONE";

    // match outcome
    public static final String MATCH_TYPE_YES = "YES";
    public static final String MATCH_TYPE_NO = "NO";
    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        base keys of api params
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_DOB = "dob";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_PICTURE = "picture";
    public static final String KEY_VIDEO = "video";
    public static final String KEY_ID = "id";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_SOCIAL_TOKEN = "social_token";
    /**
     * user_id, social_user_id, m_user_id and user_target_id are four separate keys. A body keyed
     * by one is not found under another.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_SOCIAL_USER_ID = "social_user_id";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_ROUND = "round";
    public static final String KEY_CHECKED_IN = "checked_in";
    public static final String KEY_SLOT_NUM = "slot_num";
    public static final String KEY_SOCIAL_MEDIA = "social_media";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_MALE_SLOTS_LEFT = "male_slots_left";
    public static final String KEY_FEMALE_SLOTS_LEFT = "female_slots_left";
    /**
     * Distinct from KEY_ID, KEY_USER_ID and the m_-prefixed KEY_M_ON_DEVICE_ID further down.
     */
    public static final String KEY_ON_DEVICE_ID = "on_device_id";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_PAID = "paid";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_MATCH_TYPE = "match_type";
    public static final String KEY_FIRST_USER = "first_user";
    public static final String KEY_SECOND_USER = "second_user";
    /**
     * KEY_OLD_PUSH_TOKEN further down is a separate key, so one body can hold both the old and the
     * new token.
     */
    public static final String KEY_PUSH_TOKEN = "push_token";
    public static final String KEY_USER_TARGET_ID = "user_target_id";
    public static final String KEY_CITY = "city";

    ///////////////////////////////////////////
    /// keys for chats
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MESSAGE_READ = "message_read";
    public static final String KEY_FROM_USER_ID = "from_user_id";
    public static final String KEY_MATCH_USER_ID = "match_user_id";
    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_IS_READ = "is_read";
    public static final String KEY_IS_DELIVERED = "is_delivered";
    public static final String KEY_IS_FAKE = "is_fake";
    /**
     * "date" and "date_utc" are separate keys. A value stored under one is not returned by a
     * lookup of the other.
     */
    public static final String KEY_DATE = "date";
    public static final String KEY_CHAT = "chat";
    public static final String KEY_CHATS = "chats";
    /**
     * channel, channels, channel_list and channel_id differ only slightly in spelling. Using the
     * wrong one yields no value rather than an error.
     */
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_CHANNEL_LIST = "channel_list";
    public static final String KEY_CHANNELS = "channels";
    public static final String KEY_DATE_UTC = "date_utc";
    /**
     * KEY_CHANNEL_BLOCKED and KEY_CHANNELS_BLOCKED differ by a single "s" and name different keys.
     */
    public static final String KEY_CHANNEL_BLOCKED = "channel_blocked";
    public static final String KEY_CHANNEL_UNBLOCKED = "channel_unblocked";
    public static final String KEY_CHANNELS_BLOCKED = "channels_blocked";
    public static final String KEY_CHANNEL = "channel";


    // keys of params
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_POSTCODE = "postcode";
    public static final String KEY_VENUE_IMAGES = "venue_images";
    public static final String KEY_VENUE = "venue";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_SHORT_DESCRIPTION = "short_description";
    public static final String KEY_LONG_DESCRIPTION = "long_description";
    public static final String KEY_URL = "url";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_PRICE = "price";
    public static final String KEY_STATE = "state";
    public static final String KEY_USER = "user";
    public static final String KEY_EVENTS_USER = "events_user";
    public static final String KEY_EVENT = "event";
    /**
     * "data", "error" and "success" are plain key names. They are distinct from the
     * RESPONSE_SUCCESS and RESPONSE_FAILURE values near the end of the class, which are upper
     * case.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_ERROR = "error";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_COMMENT = "comment";
    /**
     * Kept in lower case as body keys, while the upper-case INTENT_ACTION_CHECK_IN_* strings
     * further down are separate values.
     */
    public static final String KEY_START_ROUND = "start_round";
    public static final String KEY_FINISH_ROUND = "finish_round";
    public static final String KEY_CHECK_IN = "check_in";
    public static final String KEY_FETCH_MATCHES = "fetch_matches";
    public static final String KEY_EVENTS = "events";
    public static final String KEY_CURRENT_ROUND = "current_round";
    public static final String KEY_EVENT_ROUND_ID = "event_round_id";
    public static final String KEY_EVENT_ROUND_LIST = "event_round_list";
    public static final String KEY_DATE_LAST_ENTER = "date_last_enter";
    public static final String KEY_DATE_LAST_EXIT = "date_last_exit";
    public static final String KEY_EVENT_ID = "event_id";
    /**
     * The m_-prefixed keys are distinct strings from their plain twins, for example "m_event_id"
     * versus "event_id" or "m_round" versus "round". A lookup must use the exact variant the data
     * was stored with.
     */
    public static final String KEY_M_ID = "m_id";

    public static final String KEY_M_AVATAR = "m_avatar";
    public static final String KEY_M_EMAIL = "m_email";
    public static final String KEY_TYPE = "type";
    public static final String KEY_GENDER_TYPE = "gender_type";

    /**
     * Three separate score keys for venue, host and event, each with its own value in a body.
     */
    public static final String KEY_VENUE_SCORE = "venue_score";
    public static final String KEY_HOST_SCORE = "host_score";
    public static final String KEY_EVENT_SCORE = "event_score";

    public static final String KEY_SUBJECT_ID = "subject_id";


    public static final String KEY_REVIEWS = "reviews";

    /**
     * KEY_M_EVENT_ID and KEY_EVENT_ID are different keys even though both name an event id.
     */
    public static final String KEY_M_EVENT_ID = "m_event_id";
    public static final String KEY_M_NAME = "m_name";
    public static final String KEY_M_STATE = "m_state";
    public static final String KEY_M_DATE = "m_date";
    public static final String KEY_M_MALE_SLOTS_LEFT = "m_male_slots_left";
    public static final String KEY_M_FEMALE_SLOTS_LEFT = "m_female_slots_left";
    public static final String KEY_M_ROUND = "m_round";
    public static final String KEY_M_IS_ATTENDING = "m_is_attending";
    public static final String KEY_M_USER_ID = "m_user_id";
    public static final String KEY_M_ON_DEVICE_ID = "m_on_device_id";
    public static final String KEY_M_CHANNEL_ID = "m_channel_id";

    /**
     * "table" is the only key in this run without the m_ prefix.
     */
    public static final String KEY_TABLE = "table";
    public static final String KEY_M_IS_DELIVERED = "m_is_delivered";
    public static final String KEY_M_IS_FAKE = "m_is_fake";
    public static final String KEY_M_IS_READ = "m_is_read";
    public static final String KEY_M_IS_READ_LOCALLY = "m_is_read_locally";

    /**
     * The stripe_-prefixed keys sit beside similar plain ones. For example, "stripe_customer_id"
     * and "customer_id" are two separate keys.
     */
    public static final String KEY_STRIPE_TOKEN = "stripe_token";
    public static final String KEY_STRIPE_DESCRIPTION = "stripe_description";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_STRIPE_CUSTOMER_ID = "stripe_customer_id";
    public static final String KEY_STRIPE_CUSTOMERS = "stripe_customers";
    public static final String KEY_ACTION = "action";
    public static final String KEY_CURRENCY = "currency";

    public static final String KEY_STRIPE_VERSION = "stripe_version";
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_UPDATE_PROFILE = "update_profile";
    public static final String KEY_UPDATE_SUBJECT = "update_subject";
    /**
     * The first-user and second-user flags use separate keys, so each side's sent state is kept
     * apart.
     */
    public static final String KEY_FIRST_USER_RESULT_SENT = "first_user_result_sent";
    public static final String KEY_SECOND_USER_RESULT_SENT = "second_user_result_sent";
    public static final String KEY_EVENT_USER = "event_user";
    public static final String KEY_REVIEW_DONE = "review_done";

    public static final String KEY_OLD_PUSH_TOKEN = "old_push_token";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        request codes
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int RESULT_GOOGLE_SIGN_IN = 20;
    public static final int REQUEST_CODE_EVENT_BOOKED = 10;
    public static final int REQUEST_CODE_CHAT_BLOCKED_UNBLOCKED = 20;
    public static final int REQUEST_CODE_PAYMENT_GOOGLE_PAY = 30;
    public static final int REQUEST_CODE_SIGNED_IN = 40;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        GCM/FCM
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        request headers
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String HEADER_CONTENT_TYPE = "Content-type";
    public static final String HEADER_APPLICATION_JSON = "application/json";
    public static final String HEADER_AUTHORIZATION = "Authorization";


    /**
     * HEADER_DEVICE is a header name and HEADER_ANDROID is a value, kept as two constants.
     */
    public static final String HEADER_DEVICE = "device";
    public static final String HEADER_ANDROID = "android";
    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        general app configuration
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String CSD_SHARED_PREFERENCES = "CSD_SHARED_PREFERENCES";
    public static final long TIME_OUT_MEDIUM = 10000;
    /**
     * A key string whose value equals its constant name.
     */
    public static final String SAVE_INSTANCE_FRAGMENT = "SAVE_INSTANCE_FRAGMENT";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        fragments tags
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String FRAGMENT_EVENTS_LIST = "FRAGMENT_EVENTS_LIST";
    public static final String FRAGMENT_EVENTS_MAP = "FRAGMENT_EVENTS_MAP";
    public static final String FRAGMENT_PROFILE = "FRAGMENT_PROFILE";
    public static final String FRAGMENT_SETTINGS = "FRAGMENT_SETTINGS";

    public static final String FRAGMENT_CHECK_IN_DATE_SEND_RESULT = "FRAGMENT_CHECK_IN_DATE_SEND_RESULT";
    public static final String FRAGMENT_CHECK_IN_DATE = "FRAGMENT_CHECK_IN_DATE";
    public static final String FRAGMENT_CHECK_IN = "FRAGMENT_CHECK_IN";
    public static final String FRAGMENT_CHATS = "FRAGMENT_CHATS";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        Keys for sharedPreferences
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String SHARED_PREFERENCES_CHAT_BACKGROUND = "SHARED_PREFERENCES_CHAT_BACKGROUND";
    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        keys and values for backgrounds
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int POSITION_BLE = 0;
    public static final int POSITION_LEAF = 1;
    public static final int POSITION_MOZAIC = 2;
    public static final int POSITION_OCEAN = 3;
    public static final int POSITION_ROSE = 4;
    public static final int POSITION_WOOD = 5;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        other api keys
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String KEY_AGE_RANGE = "age_range";


    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        Notification/messages
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static String TOPIC_USER_PROFILE_UPDATED = "topicUserProfileUpdate_";
    /**
     * Topic names are plain strings. The profile topic above ends in an underscore, while this one
     * has no trailing separator.
     */
    public static String TOPIC_EVENT_SLOT_UPDATED = "topicEventSlotUpdated";

    /**
     * A lower-case value, unlike the upper-case intent strings that follow.
     */
    public static final String VALUE_UPDATE_SLOT = "update_slot";

    /**
     * Each extra's key equals its constant name. An extra is only read back with the same key
     * string it was put under.
     */
    public static final String INTENT_EXTRA_SWITCH_FRAGMENT = "INTENT_EXTRA_SWITCH_FRAGMENT";
    public static final String INTENT_EXTRA_EVENT_ROUND_ID = "INTENT_EXTRA_EVENT_ROUND_ID";
    public static final String INTENT_EXTRA_EVENT_ID = "INTENT_EXTRA_EVENT_ID";
    public static final String INTENT_EXTRA_EVENT_POSITION = "INTENT_EXTRA_EVENT_POSITION";
    public static final String INTENT_EXTRA_CHANNEL_ID = "INTENT_EXTRA_CHANNEL_ID";




    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        intent action
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String INTENT_ACTION_UPDATE_PROFILE = "INTENT_ACTION_UPDATE_PROFILE";
    public static final String INTENT_ACTION_SWITCH_FRAGMENT = "INTENT_ACTION_SWITCH_FRAGMENT";
    public static final String INTENT_ACTION_EVENT_ITEM_CLICKED = "INTENT_ACTION_EVENT_ITEM_CLICKED";
    public static final String INTENT_ACTION_BOOK_EVENT_LIST_CLICKED = "INTENT_ACTION_BOOK_EVENT_LIST_CLICKED";
    public static final String INTENT_ACTION_UPDATE_USER_PROFILE = "INTENT_ACTION_UPDATE_USER_PROFILE";
    public static final String INTENT_ACTION_FRAGMENT_TO_START = "INTENT_ACTION_FRAGMENT_TO_START";
    public static final String INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT = "INTENT_ACTION_CHECK_IN_SWITCH_FRAGMENT";
    public static final String INTENT_ACTION_CHECK_IN_UPDATE_SUBJECT = "INTENT_ACTION_CHECK_IN_UPDATE_SUBJECT";
    public static final String INTENT_ACTION_SIGNED_IN = "INTENT_ACTION_SIGNED_IN";

    // chats
    public static final String INTENT_ACTION_SENT_MESSAGE_READ = "INTENT_ACTION_SENT_MESSAGE_READ";
    public static final String INTENT_ACTION_UPDATE_NUM_MESSAGE_UNREAD = "INTENT_ACTION_UPDATE_NUM_MESSAGE_UNREAD";
    public static final String INTENT_ACTION_MESSAGE_RECEIVED = "INTENT_ACTION_MESSAGE_RECEIVED";

    public static final String INTENT_ACTION_BLOCKED_UNBLOCKED_CHANNEL = "INTENT_ACTION_BLOCKED_UNBLOCKED_CHANNEL";

    /**
     * These action strings are separate from the lower-case start_round, fetch_matches and
     * finish_round body keys above.
     */
    public static final String INTENT_ACTION_CHECK_IN_START_ROUND = "INTENT_ACTION_CHECK_IN_START_ROUND";
    public static final String INTENT_ACTION_CHECK_IN_FETCH_MATCHES = "INTENT_ACTION_CHECK_IN_FETCH_MATCHES";
    public static final String INTENT_ACTION_CHECK_IN_FINISH_ROUND = "INTENT_ACTION_CHECK_IN_FINISH_ROUND";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///                        response related
    //////////////////////////////////////////////////////////////////////////////////////////////////


    public static final String RESPONSE_SUCCESS = "RESPONSE_SUCCESS";
    /**
     * Upper-case outcome strings that equal their constant names, distinct from the lower-case
     * "success" and "error" body keys.
     */
    public static final String RESPONSE_FAILURE = "RESPONSE_FAILURE";

    /**
     * Two further outcome strings for check-in requests, each equal to its own name.
     */
    public static final String RESPONSE_REQUEST_CHECK_IN_RESULTS_LAST_ROUND = "RESPONSE_REQUEST_CHECK_IN_RESULTS_LAST_ROUND";

    public static final String RESPONSE_REQUEST_CHECK_IN_FOUND_EVENT = "RESPONSE_REQUEST_CHECK_IN_FOUND_EVENT";

}
