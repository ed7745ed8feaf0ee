package nikhil.nick.com.digitalads.BaseUrl;

/**
 * Endpoint addresses for every request. Each one is the shared root plus a script name.
 */
public class BaseUrl {

    /**
     * Must end with "/" because the script names are appended without a separator. The JVM system
     * property digitalads.base_url points it at another server.
     */
    public static final String BaseUrl=System.getProperty("digitalads.base_url", "https://digitalads-api.example/digital_ads/");

    public static final String Login= BaseUrl+"login.php";
    public static final String SignUp= BaseUrl+"sign_up.php";
    public static final String Change_Password= BaseUrl+"change_password.php";

    public static final String GetCountries= BaseUrl +"countries.php";
    public static final String GetStates= BaseUrl +"states.php";
    public static final String GetCities= BaseUrl +"cities.php";
    public static final String GetAdsCategory= BaseUrl +"ads_category.php";

    public static final String Add_Digital_Ads= BaseUrl +"add_digital_ads.php";
    public static final String Show_Ads= BaseUrl +"show_ads.php";
    public static final String My_Ads= BaseUrl +"my_ads.php";
    public static final String Delete_Ads= BaseUrl +"delete_ads.php";


}
