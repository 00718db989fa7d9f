/*
 * Works out whether the current mobile connection goes through a WAP proxy, and which host and
 * port to use, and answers simple connectivity questions. The constructor fills the proxy fields
 * once. initProxy checks the active network and, off wifi, reads the preferred APN row. If that
 * query throws SecurityException, detectWapProxy infers the proxy from the active network's extra
 * info instead. The getters return those cached fields, but getNetworkType re-runs detectWapProxy
 * and so overwrites them.
 */
package download;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import app.pay.manager.SdkState;

import java.util.Locale;

public class NetworkHelper
{
	/**
	 * Codes that getNetworkType returns as strings.
	 */
	public static final int 	   NET_TYPE_DIRECT		= 1;
	public static final int 	   NET_TYPE_PROXY 		= 2;
	public static final int 	   NET_TYPE_WIFI  		= 3;

	public static final String     CMWAP_PROXY_HOST		= "10.0.0.172";
	public static final String     CTWAP_PROXY_HOST		= "10.0.0.200";
	public static final String     PROXY_PORT				= "80";
	public static final String     CMWAP_APN			= "CMWAP";
	public static final String 	   UNIWAP_APN			= "UNIWAP";
	public static final String 	   GWAP_APN				= "3GWAP";
	public static final String     CTWAP_APN			= "CTWAP";
	public static final Uri        PREFER_APN_URI       = Uri.parse("content://telephony/carriers/preferapn");

	private boolean      proxyEnabled;
	private String       proxyHost;
	private String       proxyPort;
	private String       apnName;
	/**
	 * Static, so it is read from SdkState once when the class loads and shared by every instance
	 * and static check.
	 */
	private static Context context = SdkState.getInstance().getAppContext();

	public NetworkHelper()
	{
		try
		{
			initProxy();
		}
		catch(SecurityException e)
		{
			// Reading the APN table is not permitted; use the active network's extra info instead
			detectWapProxy();
		}
	}

	/**
	 * Reads only the first preferred APN row; a null cursor or an empty table leaves every field
	 * unchanged. For example, an empty proxy and apn "cmwap" upper-case to CMWAP, giving
	 * CMWAP_PROXY_HOST on port 80.
	 */
	private void loadPreferredApn()
	{
		Cursor c = context.getContentResolver().query(PREFER_APN_URI, 
				new String[]{"_id" , "apn" , "proxy" ,"port"}, null, null, null);

		if(c != null)
		{
			if(c.moveToFirst())
			{
				int apnColumnIndex   = c.getColumnIndex("apn");
				int proxyColumnIndex = c.getColumnIndex("proxy");
				int portColumnIndex  = c.getColumnIndex("port");
				apnName        		 = c.getString(apnColumnIndex);
				proxyHost      	 	 = c.getString(proxyColumnIndex);
				proxyPort   	 	 = c.getString(portColumnIndex);

				if(proxyHost != null && proxyHost.length() > 0)
				{
					// The port is forced to 80 for the two known hosts whatever the row says; any
					// other host keeps the row's port but leaves the proxy off.
					if(CMWAP_PROXY_HOST.equals(proxyHost.trim()))
					{
						proxyEnabled = true;
						proxyPort = PROXY_PORT;
					}
					else if(CTWAP_PROXY_HOST.equals(proxyHost.trim()))
					{
						proxyEnabled = true;
						proxyPort = PROXY_PORT;
					}
					else
					{
						proxyEnabled = false;
					}
				}
				else if(apnName != null)
				{
					// No proxy configured: derive it from the WAP APN name
					String tmpApnName = apnName.toUpperCase(new Locale("utf-8"));
					// An APN name matching none of these leaves proxyEnabled as it was.
					if(tmpApnName.equals(CMWAP_APN) || tmpApnName.equals(UNIWAP_APN)
							|| tmpApnName.equals(GWAP_APN))
					{
						proxyEnabled = true;
						proxyHost = CMWAP_PROXY_HOST; 
						proxyPort = PROXY_PORT;
					}
					else if(tmpApnName.equals(CTWAP_APN))
					{
						proxyEnabled = true;
						proxyHost = CTWAP_PROXY_HOST; 
						proxyPort = PROXY_PORT;
					}
				}
				else
				{
					proxyEnabled = false;
				}
			}
			c.close();
		}
	}

	/**
	 * Leaves the fields unchanged when there is no connectivity service, no active network, or a
	 * type other than WIFI or MOBILE.
	 */
	public void detectWapProxy()
	{
		ConnectivityManager systemService = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(systemService==null)
		{
			return;
		}
		NetworkInfo networkinfo = systemService.getActiveNetworkInfo();
		if(networkinfo==null)
		{
			return;
		}
		String typeName = networkinfo.getTypeName();

        if (typeName.equalsIgnoreCase("WIFI"))
        {
            proxyEnabled = false;
        }
        else if (typeName.equalsIgnoreCase("MOBILE"))
        {
            String extraInfo = networkinfo.getExtraInfo();
            if(extraInfo==null)
            {
            	proxyEnabled = false;
            	return;
            }
            // Matching is case-sensitive. "cmwap", "uniwap" and "3gwap" pick the CMWAP host, and
            // "ctwap" picks the CTWAP host. Another value containing "wap" turns the proxy off.
            // "CMWAP" does not contain lowercase "wap", so it reaches the final branch and the
            // proxy is off.
            if (extraInfo.indexOf("wap") > -1)
            {
                if (!extraInfo.equals("cmwap") && !extraInfo.equals("uniwap") && !extraInfo.equals("3gwap"))
                {
                    if (extraInfo.equals("ctwap"))
                    {
                        proxyEnabled = true;
                        proxyHost = CTWAP_PROXY_HOST; 
						proxyPort = PROXY_PORT;
                        return;
                    } else
                    {
                        proxyEnabled = false;
                        return;
                    }
                } 
              
                proxyEnabled = true;
				proxyHost = CMWAP_PROXY_HOST; 
				proxyPort = PROXY_PORT;
                return;
            } 
           
			proxyEnabled = false;
			return;
        }
	}

	/**
	 * Runs only from the constructor, so with no active network the proxy stays at its default of
	 * off. A SecurityException from the APN query passes up to the constructor.
	 */
	private void initProxy()
	{
		ConnectivityManager connectiveManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectiveManager.getActiveNetworkInfo();
		if(networkInfo != null)
		{
			String currentNetwork = networkInfo.getTypeName().toLowerCase(new Locale("utf-8"));			
			if("wifi".equals(currentNetwork))
			{
				proxyEnabled = false;
			}
			else
			{
				loadPreferredApn();
			}
		}
	}

	public static boolean isNetworkConnected()
	{
		ConnectivityManager connectiveManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo =  connectiveManager.getActiveNetworkInfo();
		// A network that is still connecting counts as connected.
		return networkInfo != null? networkInfo.isConnectedOrConnecting(): false;
	}

	public static boolean isWifiConnected() {
		ConnectivityManager connectiveManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectiveManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	/**
	 * Uses the caller's context, not the shared one. Returns true once both an active network and
	 * a telephony service exist, whatever the network type.
	 */
	public static boolean isNetworkReady(Context context)
	{	
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo(); 
		if(networkinfo == null)
		{
			return false;
		}
		else
		{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm == null)
			{
				return false;
			}
			else
			{
				tm.getNetworkType();
				return true;
			}
		}
	}

	public boolean getProxyEnabled()
	{
		return proxyEnabled;
	}

	public String getProxyHost()
	{
		return proxyHost;
	}

	public String getProxyPort() 
	{
		return proxyPort;
	}

	// Returns "3" for wifi, "2" for a WAP proxy connection, "1" for a direct connection
	public String getNetworkType()
	{
		// Checked first, so on wifi the cached proxy fields are left as they were.
		if (isWifiConnected())
		{
			return "" + NET_TYPE_WIFI;
		} 
			
		// If detection returns early, for example with no active network, the previous
		// proxyEnabled value decides the result.
		this.detectWapProxy();
		return  getProxyEnabled() ? "" + NET_TYPE_PROXY : "" +  NET_TYPE_DIRECT; 
	}
}
