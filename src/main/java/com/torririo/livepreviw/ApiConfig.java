/*
 * Holds mutable static web-service endpoints, request parameter names and prebuilt query
 * fragments. The service and generator base URLs come from system properties with local defaults,
 * and the endpoint URLs are concatenated from the service base once, when the class initializes.
 * The fragments begin with "&" or end with "=", so they are shaped to be appended to an endpoint
 * URL followed by their values.
 */
package com.torririo.livepreviw;

public class ApiConfig {

    public static String ipCoeWsUrl = "http://192.168.30.108/hbs_coe/WS/";
    public static String hbsWsUrl = "http://192.168.30.140/HBS/WS/";
    public static String localWsUrl = "http://local.example/HBS/WS/";
    public static String mobileWsUrl = "https://m.example/WS/";

    // The base URLs can be pointed at another server (e.g. the local stand-in) with the system
    // properties teldavo.ws.url and teldavo.generator.url.
    public static String wsBaseUrl = System.getProperty("teldavo.ws.url", localWsUrl);
    public static String welcomeUrl = "http://g.example/welcome/";



    public static String localGeneratorUrl="http://local.example/generator/welcome/";
    public static String iosGeneratorUrl="http://192.168.30.125/generator/iOS/welcome/";
    public static String generatorWelcomeUrl="http://192.168.30.140/generator/welcome/";


    public static String generatorBaseUrl=System.getProperty("teldavo.generator.url", localGeneratorUrl);


    public static boolean debugEnabled = false;
    public static String createTokenUrl = wsBaseUrl + "create_token/?ws_preview_type=Android";
    public static String loginUrl = wsBaseUrl + "login/?";
    public static String applicationListUrl = wsBaseUrl + "application_list/?";
    public static String applicationScreensUrl = wsBaseUrl + "application_screens/?";

    /**
     * Request parameter names; several hold the same text as others further down, such as ws_token
     * and c_name.
     */
    public static String passwordKey = "password";
    public static String usernameKey = "username";
    public static String deviceModelKey = "vDeviceModel";
    public static String deviceTypeKey = "vDeviceType";
    public static String deviceOsKey = "vDevieOS";
    public static String macAddressKey = "vMacAddress";
    public static String customerIdKey = "customer_id";
    public static String deviceTypeParamKey = "device_type";
    public static String isTemplateKey = "is_template";
    public static String userTypeKey = "user_type";
    public static String wsDebugKey = "ws_debug";
    public static String wsTokenKey = "ws_token";
    public static String applicationIdKey = "application_id";
    public static String typeKey = "type";
    public static String contactCustomerIdKey = "c_customer_id";
    public static String contactNameKey = "c_name";
    public static String contactLastNameKey = "c_last_name";
    public static String contactEmailKey = "c_email";
    public static String contactCompanyNameKey = "c_company_name";
    public static String contactUserNameKey = "c_user_name";
    public static String contactWebsiteKey = "c_website";
    public static String contactStatusKey = "c_status";

    public static String deviceTypeIPhoneQuery = "&device_type=iPhone";
    /**
     * Evaluates to "&device_type=iPhone&is_template=", so only the template flag value remains to
     * be appended.
     */
    public static String templateQueryPrefix = deviceTypeIPhoneQuery + "&is_template=";

    public static String userDebugQuery = "&user_type=user&ws_debug=1";
    /**
     * Ends at "password=", so the password value goes right after it, and usernameQuery then adds
     * "&username=" for the second value.
     */
    public static String loginPasswordUrl = wsBaseUrl + "login/?password=";
    public static String usernameQuery = "&username=";
    /**
     * Built from the device keys above, giving
     * "&vDeviceModel=iPhone%20Simulator&vDeviceType=iPhone&vDevieOS=7.1&vMacAddress=…&ws_debug=1",
     * where %20 is an encoded space.
     */
    public static String simulatorDeviceQuery = "&" + deviceModelKey + "=iPhone%20Simulator&" + deviceTypeKey + "=iPhone&"
            + deviceOsKey + "=7.1&" + macAddressKey + "=D62F1CCA-9028-4301-BC3E-2CC1518CE5B3&" + wsDebugKey + "=1";

    public static String wsTokenParamKey = "ws_token";
    public static String wsChecksumKey = "ws_checksum";
    public static String wsTokenName = "ws_token";
    
    public static String androidType = "Android";
    public static String deviceId = "d79faf8c9db99ad4";
    
    public static String contactNameParamKey = "c_name";
    public static String contactIdKey = "c_id";
    public static String userTypeParamKey = "user_type";
    /**
     * Same parameter name as the one already written into createTokenUrl.
     */
    public static String previewTypeKey = "ws_preview_type";

    public static String androidPlatform = "Android";
	
}
