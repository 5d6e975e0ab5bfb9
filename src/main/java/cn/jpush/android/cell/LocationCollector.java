/*
 * Gathers the inputs for a location request from cell readings via CellInfoReader, Wi-Fi scan
 * results via WifiHelper, and a cell id held by CacheStore, each gated by its own permission from
 * lookupStrings. start() runs once until stop() is called: it fills cachedCells, cellArray and
 * cachedCellId, then calls the subclass's requestLocation() unless cacheOnly is set. startScan2
 * drives the scanState steps and posts messages to handler, which must be assigned before it runs.
 */
package cn.jpush.android.cell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.Logger;
import cn.jpush.android.util.NetUtil;

import java.util.Date;

import org.json.JSONArray;

/**
 * Collects cell, wifi and cached data before a location request.
 */
public abstract class LocationCollector {
	private static final String[] lookupStrings;
    public static int scanTimeout;
    public static boolean cellsEnabled;
    static boolean debugMode;
    private boolean wifiAvailable;
    private int retryCount;
    private String cachedCellId;
    private final Date lastChecked = new Date();
    private boolean started;
    private CacheStore cacheStore;
    /**
     * Wi-Fi scan results taken by start(), or null when the permission or Wi-Fi is unavailable.
     */
    JSONArray cellArray;
    public String cellId;
    Context context;
    WifiHelper wifiHelper;
    CellInfoReader cellReader;
    protected boolean locationReady;
    /**
     * Cell JSON captured by start() through collectCells; getCells returns it for non-CDMA
     * networks.
     */
    private JSONArray cachedCells;
    private boolean networkAvailable = false;
    private boolean cellAvailable = false;
    boolean cacheOnly = false;
    LocationHandler handler;
    /**
     * Scan stage: startScan2 acts only at 1 and moves to 2, and finishScan sets 3.
     */
    int scanState;
    boolean scanPending;
    int[] neighbourIds;
    long lastUpdateTime;
    boolean requesting;
    int state;
    final BroadcastReceiver wifiReceiver = new WifiScanReceiver(this, (byte) 0);

    /**
     * The collector keeps the application context, while the helpers receive the context exactly
     * as passed in.
     */
    private LocationCollector(Context paramContext) {
        this.context = paramContext.getApplicationContext();
        this.cellReader = new CellInfoReader(paramContext);
        this.wifiHelper = new WifiHelper(paramContext);
        this.cacheStore = new CacheStore(paramContext);
    }

    private LocationCollector(Context paramContext, String paramString) {
        this(paramContext);
        // A null or empty id falls back to the default held in lookupStrings[0].
        if (paramString == null || "".equals(paramString))
            this.cellId = lookupStrings[0];
        else
            this.cellId = paramString;
    }

    private LocationCollector(Context paramContext, String paramString,
            boolean paramBoolean) {
        this(paramContext, paramString);
        this.cacheOnly = paramBoolean;
    }

    /**
     * cacheOnly suppresses requestLocation in start(); networkAvailable decides whether startScan2
     * continues to the cell path when Wi-Fi is off.
     */
    public LocationCollector(Context paramContext, String paramString,
            boolean paramBoolean1, boolean paramBoolean2) {
        this(paramContext, paramString, paramBoolean1);
        this.networkAvailable = paramBoolean2;
    }

    /**
     * Sets scanState to 3 whatever newState holds and returns that value.
     */
    static int finishScan(LocationCollector collector, int newState) {
        collector.scanState = 3;
        return 3;
    }

    static void showDebugMessage(LocationCollector collector, Object message) {
        // Nothing happens unless debugMode is set; toast duration 0 is Toast.LENGTH_SHORT.
        if (debugMode) {
            message.toString();
            Logger.debug();
            String text = String.valueOf(message);
            Toast.makeText(collector.context, text, 0).show();
        }
    }

    private static boolean hasRequiredPermissions(Context paramContext) {
        // All four permissions are required, and evaluation stops at the first one missing.
        return NetUtil.hasPermission(paramContext, lookupStrings[3])
                && NetUtil.hasPermission(paramContext, lookupStrings[1])
                && NetUtil.hasPermission(paramContext, lookupStrings[2])
                && NetUtil.hasPermission(paramContext, lookupStrings[4]);
    }

    static boolean checkPermissions(LocationCollector collector, Context paramContext) {
        return hasRequiredPermissions(paramContext);
    }

    static boolean resetRequesting(LocationCollector collector, boolean value) {
        collector.requesting = false;
        return false;
    }

    public final String getCellId() {
        // Never returns null, since a missing cached id becomes an empty string.
        String str = this.cacheStore.getCellId();
        if (str == null)
            str = "";
        return str;
    }

    public final void setCachedCells(JSONArray paramJSONArray) {
        this.cachedCells = paramJSONArray;
    }

    public final JSONArray getCells() {
        if (!NetUtil.hasPermission(this.context, lookupStrings[3]))
            return null;
        // On CDMA the cell data is read again now instead of using the snapshot taken in start().
        if (this.cellReader.isCdmaNetwork())
            return this.cellReader.getCellInfoArray();
        return this.cachedCells;
    }

    public final void setCellArray(JSONArray paramJSONArray) {
        this.cellArray = paramJSONArray;
    }

    public final JSONArray getCellArray() {
        if (this.cellArray != null)
            return this.cellArray;
        return null;
    }

    public abstract void requestLocation();

    /**
     * Acts only from scanState 1 and leaves it at 2. With Wi-Fi on, it starts a scan and clears
     * scanPending. Otherwise, with no network, message 5 is posted at once, and with cellsEnabled
     * false it is posted after 8000 ms. In the remaining case scanPending is set.
     */
    public final void startScan2() {
        if (this.scanState != 1) {
            return;
        }
        CellLocation.requestLocationUpdate();
        this.scanState = 2;
        // handler is dereferenced here without a null check, so it must be assigned before
        // scanState reaches 1.
        this.handler.sendEmptyMessage(1);
        if (this.wifiHelper.getWifiManager().isWifiEnabled()) {
            this.wifiHelper.getWifiManager().startScan();
            this.scanPending = false;
            return;
        }
        if (!this.networkAvailable) {
            this.handler.sendEmptyMessageDelayed(5, 0);
            return;
        }
        this.lastUpdateTime = System.currentTimeMillis();
        if (!cellsEnabled) {
            this.handler.sendEmptyMessageDelayed(5, 8000);
            return;
        }
        this.scanPending = true;
    }


    public final void start() {
        // The started flag turns repeated calls into no-ops until stop() clears it.
        if (this.started) {
            return;
        }
        this.started = true;

        if (NetUtil.hasPermission(this.context, lookupStrings[3])) {
            this.cachedCells = this.cellReader.collectCells();
        }else{
            Logger.warning();
            this.cachedCells = null;
        }
        
        if(!NetUtil.hasPermission(this.context, lookupStrings[1])){
            Logger.warning();
            this.cellArray = null;
        }else{
            // wifiAvailable is assigned only when the permission test before it passes, because &&
            // skips the assignment otherwise.
            if((hasRequiredPermissions(this.context) || NetUtil.isWifiScanAllowed(this.context)) && (this.wifiAvailable = this.wifiHelper.isWifiReady())){
                this.cellArray = this.wifiHelper.getScanResults();
            }else{
                this.cellArray = null;
            }
        }

        if (!NetUtil.hasPermission(this.context, lookupStrings[4])) {
            Logger.warning();
            this.cachedCellId = "";
        } else {
            if ((this.cacheStore.isEnabled())) {
                this.cacheStore.start();
                // A cached id is reused only if it is non-empty, non-null and under 30000 ms old,
                // and retryCount is reset then; otherwise cachedCellId keeps its earlier value.
                if ("" != this.cacheStore.getCellId()
                        && this.cacheStore.getCellId() != null
                        && System.currentTimeMillis() - this.cacheStore.getTimestamp() < 30000L) {
                    this.retryCount = 0;
                    this.cachedCellId = this.cacheStore.getCellId();
                }
            } else {
                this.cachedCellId = "";
            }
        }

        // cellAvailable is only ever false in this class, so cacheOnly alone decides whether the
        // request is made.
        if (!this.cellAvailable && !this.cacheOnly){
            this.requestLocation();
        }
        
    }

    /**
     * Mirrors the permission and enabled checks in start(), so the cache store is stopped under
     * the same conditions it was started.
     */
    public final void stop() {
        this.started = false;
        if ((NetUtil.hasPermission(this.context, lookupStrings[4])) && 
        		(this.cacheStore.isEnabled())) {
                this.cacheStore.stop();
        }
    }

    /**
     * Uses the same position-keyed XOR scheme as CellInfoReader.decode, with its own five keys.
     */
    private static String decode(String s) {
        char[] ac = s.toCharArray();
        for (int n = 0; n < ac.length; n++) {
            int key;
            switch (n % 5) {
            case 0:
                key = 45;
                break;
            case 1:
                key = 70;
                break;
            case 2:
                key = 54;
                break;
            case 3:
                key = 13;
                break;
            default:
                key = 14;
                break;
            }
            ac[n] = (char) (ac[n] ^ key);
        }
        return (new String(ac)).intern();
    }

    static 
    {
    	String[] encoded = { "", "", "", "", "" };
    	String[] as = new String[encoded.length];
    	for (int n = 0; n < encoded.length; n++) {
    	    as[n] = decode(encoded[n]);
    	}
    	lookupStrings = as;
    	// Defaults applied at class load: scanTimeout 15000, cell scanning enabled and debug
    	// toasts off.
    	scanTimeout = 15000;
    	cellsEnabled = true;
    	debugMode = false;
	}

}
