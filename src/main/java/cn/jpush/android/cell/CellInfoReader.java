/*
 * Reads the phone's serving and neighboring cell data through TelephonyManager and turns it into
 * JSON for location requests. The constructor registers a CellStateListener only when the
 * permission in lookupStrings[0] is held; otherwise telephonyManager stays null. collectCells is
 * the main entry point. It resets and refills the shared fields (cid, lac, mcc, mnc, CDMA ids,
 * coordinates, operator name, network type, device id), then builds up to three JSON entries from
 * getNeighboringCellIds, or a single CDMA entry from getCdmaCellString. getCellInfoArray and
 * getCdmaCellString each re-read the CDMA location, overwrite the same fields and append a
 * CellRecord to records.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.Logger;
import cn.jpush.android.util.NetUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collect cdma,gsm telephoney location and network info.
 *
 */

public final class CellInfoReader
{
    /**
     * Decoded table filled by the static initializer; every index used in this class points into
     * it, so the order of its entries must not change.
     */
    private static final String[] lookupStrings;
    private String lastCellInfo;
    /**
     * Gets a CellRecord appended by each successful CDMA read; nothing in this class removes
     * entries, so it grows with every such read.
     */
    private ArrayList<CellRecord> records;
    private TelephonyManager telephonyManager;
    private Context context;
    /**
     * Package-visible; within this class it is only read, by getNeighboringCellIds, which reports
     * it next to cid as the serving cell's signal.
     */
    int signalStrength;
    private PhoneStateListener stateListener;

    private int baseStationId;
    private int cid;
    private boolean isCdma;
    private boolean isGsm;
    private int lac;
    private double latitude;
    private double longitude;
    private int mcc;
    private int mnc;
    private int networkId;
    private int systemId;
    private String networkType;
    private String deviceId;
    private String networkOperatorName;

    public CellInfoReader(Context context1)
    {
        signalStrength = 0;
        baseStationId = 0;
        cid = 0;
        isCdma = false;
        isGsm = false;
        lac = 0;
        latitude = 0.0D;
        longitude = 0.0D;
        mcc = 0;
        mnc = 0;
        networkId = 0;
        systemId = 0;
        networkType = "";
        deviceId = "";
        networkOperatorName = "";
        records = new ArrayList<CellRecord>();
        context = null;
        context = context1;
        // Without the permission, the listener and telephonyManager stay null; collectCells
        // catches the resulting exception, and the CDMA readers return null on the same permission
        // check.
        if(!NetUtil.hasPermission(context1, lookupStrings[0]))
        {
            return;
        }
        try
        {
            stateListener = new CellStateListener(this);
            telephonyManager = (TelephonyManager)context1.getSystemService(lookupStrings[1]);
            // 18 is LISTEN_SIGNAL_STRENGTH (2) plus LISTEN_CELL_LOCATION (16), so the listener
            // receives both signal and cell-location changes.
            telephonyManager.listen(stateListener, 18);
        }
        catch(Exception exception)
        {
            Logger.logException();
        }
    }

    /**
     * Reads the current CDMA cell, updates the shared fields, stores a CellRecord and returns its
     * string form, also kept in lastCellInfo. Returns null without permission, on a non-CDMA
     * phone, when the location is not a CdmaCellLocation, or on any exception.
     */
    private String getCdmaCellString()
    {
        if(context != null && !NetUtil.hasPermission(context, lookupStrings[0]))
        {
            return null;
        }
        try
        {
            CellLocation celllocation = telephonyManager.getCellLocation();
            String s = telephonyManager.getNetworkOperator();
            int i1 = s.length();
            // A five-character operator code splits into three digits of MCC and two of MNC, so
            // "12345" gives mcc 123 and mnc 45; any other length leaves mcc and mnc as they were.
            if(i1 == 5)
            {
                mcc = Integer.parseInt(s.substring(0, 3));
                mnc = Integer.parseInt(s.substring(3, i1));
            }
            // 2 is TelephonyManager.PHONE_TYPE_CDMA; GSM and other phones stop here after only the
            // MCC/MNC update.
            if(telephonyManager.getPhoneType() != 2)
            {
                return null;
            }
            if((celllocation instanceof CdmaCellLocation) && celllocation != null)
            {
                CdmaCellLocation cdmacelllocation = (CdmaCellLocation)celllocation;
                // CDMA base-station coordinates come in quarter-seconds of arc, 14400 per degree,
                // so a raw 432000 becomes 30.0 degrees.
                latitude = (double)cdmacelllocation.getBaseStationLatitude() / 14400D;
                longitude = (double)cdmacelllocation.getBaseStationLongitude() / 14400D;
                systemId = cdmacelllocation.getSystemId();
                baseStationId = cdmacelllocation.getBaseStationId();
                networkId = cdmacelllocation.getNetworkId();
                (new StringBuilder()).append(systemId);
                Logger.verbose();
                (new StringBuilder()).append(baseStationId);
                Logger.verbose();
                (new StringBuilder()).append(networkId);
                Logger.verbose();
                CellRecord cellrecord = new CellRecord();
                cellrecord.setBaseStationId(baseStationId);
                cellrecord.setNetworkId(networkId);
                cellrecord.setSystemId(systemId);
                // Reparses the operator code; if it has fewer than three characters, substring
                // throws and the catch returns null before the record is added.
                cellrecord.setMcc(Integer.parseInt(s.substring(0, 3)));
                cellrecord.setName(lookupStrings[0xd]);
                records.add(cellrecord);
                (new StringBuilder()).append(cellrecord.getDescription());
                Logger.debug();
                lastCellInfo = cellrecord.toString();
                return lastCellInfo;
            }
        }
        catch(Exception exception)
        {
            return null;
        }
        return null;
    }

    public final int getBaseStationId()
    {
        return baseStationId;
    }

    /**
     * Returns pairs of cell id and signal value: first the serving cid with signalStrength, then
     * each kept neighbor's cid with its RSSI. With cid 0 the array is empty, and with no neighbors
     * it holds only cid, so callers cannot assume an even length. For example, cid 100,
     * signalStrength 20 and neighbors (200, rssi 10) and (65535, rssi 5) give [100, 20, 200, 10].
     */
    public final int[] getNeighboringCellIds()
    {
        if(cid == 0)
        {
            int ai[] = new int[0];
            return ai;
        }
        // Requires a non-null telephonyManager; this call is not inside a try, so an exception
        // here reaches the caller.
        List list = telephonyManager.getNeighboringCellInfo();
        if(list == null || list.size() == 0)
        {
            int ai1[] = new int[1];
            ai1[0] = cid;
            return ai1;
        }
        // Sized for the case where every neighbor is kept; the unused tail is cut off once the
        // iterator is exhausted.
        int ai2[] = new int[2 + list.size() * 2];
        ai2[0] = cid;
        ai2[1] = signalStrength;
        int i = 2;
        java.util.Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                int ai3[] = new int[i];
                System.arraycopy(ai2, 0, ai3, 0, i);
                return ai3;
            }
            NeighboringCellInfo neighboringcellinfo = (NeighboringCellInfo)iterator.next();
            int j = neighboringcellinfo.getCid();
            // Neighbors whose cid is not positive, or equals 65535, are skipped, along with their
            // RSSI.
            if(j > 0 && j != 65535)
            {
                int k = i + 1;
                ai2[i] = j;
                i = k + 1;
                ai2[k] = neighboringcellinfo.getRssi();
            }
        } while(true);
    }

    /**
     * Performs the same read as getCdmaCellString but returns the CellRecord as JSON and leaves
     * lastCellInfo untouched; LocationCollector.getCells uses it when the network is CDMA.
     */
    public final JSONArray getCellInfoArray()
    {
        if(context != null && !NetUtil.hasPermission(context, lookupStrings[0]))
        {
            return null;
        }
        try
        {
            CellLocation celllocation = telephonyManager.getCellLocation();
            String s = telephonyManager.getNetworkOperator();
            int i1 = s.length();
            if(i1 == 5)
            {
                mcc = Integer.parseInt(s.substring(0, 3));
                mnc = Integer.parseInt(s.substring(3, i1));
            }
            if(telephonyManager.getPhoneType() != 2)
            {
                return null;
            }
            if((celllocation instanceof CdmaCellLocation) && celllocation != null)
            {
                CdmaCellLocation cdmacelllocation = (CdmaCellLocation)celllocation;
                latitude = (double)cdmacelllocation.getBaseStationLatitude() / 14400D;
                longitude = (double)cdmacelllocation.getBaseStationLongitude() / 14400D;
                systemId = cdmacelllocation.getSystemId();
                baseStationId = cdmacelllocation.getBaseStationId();
                networkId = cdmacelllocation.getNetworkId();
                (new StringBuilder()).append(systemId);
                Logger.verbose();
                (new StringBuilder()).append(baseStationId);
                Logger.verbose();
                (new StringBuilder()).append(networkId);
                Logger.verbose();
                CellRecord cellrecord = new CellRecord();
                cellrecord.setBaseStationId(baseStationId);
                cellrecord.setNetworkId(networkId);
                cellrecord.setSystemId(systemId);
                cellrecord.setMcc(Integer.parseInt(s.substring(0, 3)));
                cellrecord.setName(lookupStrings[0xd]);
                records.add(cellrecord);
                return cellrecord.toJson();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
        return null;
    }    

    public final JSONArray collectCells()
    {
        CellLocation celllocation;
        celllocation = null;
        CellLocation cellLocation;
        // This first lookup only acts as a gate: if no cell location can be read, all fields keep
        // their earlier values and null is returned.
        try
        {
            cellLocation = telephonyManager.getCellLocation();
        }
        catch(Exception exception)
        {
            Logger.logError();
            cellLocation = null;
        }
        if(cellLocation == null)
        {
            Logger.warn(lookupStrings[0x14], lookupStrings[0x12]);
            return null;
        }
        // Resetting before reading keeps values from an earlier call out of this result; the CDMA
        // ids and coordinates are not reset here.
        isGsm = false;
        isCdma = false;
        cid = 0;
        lac = 0;
        mcc = 0;
        mnc = 0;
        networkType = "";
        deviceId = "";
        networkOperatorName = "";
        // Without the permission, the fields stay at their reset values and the method still
        // builds the fallback JSON below, so cid 0 produces a single entry.
        if(context != null && !NetUtil.hasPermission(context, lookupStrings[0]))
        {
            Logger.warning();
        } else
        {
            try
            {
                celllocation = telephonyManager.getCellLocation();
            }
            catch(Exception exception1)
            {
                Logger.logError();
            }
            if(celllocation == null)
            {
                Logger.trace();
            } else
            {
                networkOperatorName = telephonyManager.getNetworkOperatorName();
                networkType = NetUtil.getNetworkTypeName(telephonyManager.getNetworkType());
                deviceId = NetUtil.getDeviceId(context);
                (new StringBuilder()).append(lookupStrings[0x15]).append(networkType).append(lookupStrings[0x10]).append(networkOperatorName).append(lookupStrings[0xf]).append(deviceId);
                Logger.trace();
                int i = 0;
                int j;
                // If getPhoneType throws, i stays 0 and the CDMA branch below is skipped.
                try
                {
                    i = telephonyManager.getPhoneType();
                    if(celllocation instanceof GsmCellLocation)
                    {
                        isGsm = true;
                        GsmCellLocation gsmcelllocation = (GsmCellLocation)celllocation;
                        cid = gsmcelllocation.getCid();
                        lac = gsmcelllocation.getLac();
                    }
                }
                catch(Exception exception2)
                {
                    exception2.printStackTrace();
                }
                try
                {
                    String s = telephonyManager.getNetworkOperator();
                    j = s.length();
                    // Any operator code longer than three characters is split here, so "123456"
                    // gives mcc 123 and mnc 456.
                    if(j > 3)
                    {
                        mcc = Integer.parseInt(s.substring(0, 3));
                        mnc = Integer.parseInt(s.substring(3, j));
                    }
                    // isCdma becomes true only on a CDMA phone (type 2), and only if none of the
                    // reads before it in this try threw.
                    if(i == 2)
                    {
                        if(!(celllocation instanceof CdmaCellLocation))
                        {
                            // CDMA phone whose location is not a CdmaCellLocation: read the values reflectively
                            Class class1 = celllocation.getClass();
                            // A missing getter or a non-Integer result throws into the outer
                            // catch, which leaves isCdma false.
                            Method method = class1.getMethod(lookupStrings[19]);
                            Method method1 = class1.getMethod(lookupStrings[6]);
                            Method method2 = class1.getMethod(lookupStrings[22]);
                            baseStationId = ((Integer)method.invoke(celllocation)).intValue();
                            systemId = ((Integer)method1.invoke(celllocation)).intValue();
                            networkId = ((Integer)method2.invoke(celllocation)).intValue();
                            Method method5 = class1.getMethod(lookupStrings[10]);
                            Method method6 = class1.getMethod(lookupStrings[3]);
                            latitude = ((Integer)method5.invoke(celllocation)).intValue();
                            longitude = ((Integer)method6.invoke(celllocation)).intValue();
                        } else
                        {
                            CdmaCellLocation cdmacelllocation = (CdmaCellLocation)celllocation;
                            latitude = (double)cdmacelllocation.getBaseStationLatitude() / 14400D;
                            longitude = (double)cdmacelllocation.getBaseStationLongitude() / 14400D;
                            systemId = cdmacelllocation.getSystemId();
                            baseStationId = cdmacelllocation.getBaseStationId();
                            networkId = cdmacelllocation.getNetworkId();
                            (new StringBuilder()).append(lookupStrings[9]).append(systemId).append(lookupStrings[0x19]).append(baseStationId).append(lookupStrings[4]).append(networkId);
                            Logger.verbose();
                            CellRecord cellrecord = new CellRecord();
                            cellrecord.setBaseStationId(baseStationId);
                            cellrecord.setNetworkId(networkId);
                            cellrecord.setSystemId(systemId);
                            // The operator code is length-checked before parsing here, so a short
                            // code leaves the record's MCC unset instead of aborting the read.
                            if(s != null && s.length() >= 3)
                            {
                                cellrecord.setMcc(Integer.parseInt(s.substring(0, 3)));
                            }
                            cellrecord.setName(lookupStrings[0xd]);
                            records.add(cellrecord);
                            (new StringBuilder()).append(lookupStrings[0xb]).append(cellrecord.getDescription());
                            Logger.debug();
                            lastCellInfo = cellrecord.toString();
                        }
                        isCdma = true;
                    }
                }
                catch(Exception exception3)
                {
                    Logger.logError();
                }
            }
        }
        JSONArray jsonarray = new JSONArray();
        // After a CDMA-only reading cid is still 0, so this returns an empty array and the
        // fallback below applies.
        int ai[] = getNeighboringCellIds();
        long lacValue = lac;
        int mccValue = mcc;
        int mncValue = mnc;
        if(ai.length < 2)
        {
            // Fallback single pair of cid and -60; -60 lies outside 0..31, so the loop turns it
            // into signal 0.
            ai = new int[] { cid, -60 };
        }
        // Steps over the pairs and stops after n equals 4, so at most three cells (serving plus
        // two neighbors) are emitted, all sharing the serving cell's lac, mcc and mnc.
        for(int n = 0; n < ai.length && n <= 4; n += 2)
        {
            // The second value of each pair is treated as ASU: 20 gives 20*2-113 = -73, and any
            // value outside 0..31 gives 0.
            int i1 = ai[n + 1];
            // dBm from the entry's ASU reading
            int signal = i1 >= 0 && i1 <= 31 ? i1 * 2 - 113 : 0;
            try
            {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put(lookupStrings[17], ai[n]);
                jsonobject.put(lookupStrings[24], lacValue);
                jsonobject.put(lookupStrings[7], mccValue);
                jsonobject.put(lookupStrings[12], mncValue);
                jsonobject.put(lookupStrings[2], signal);
                jsonobject.put(lookupStrings[23], 0);
                jsonobject.put(lookupStrings[8], networkType);
                jsonobject.put(lookupStrings[5], deviceId);
                jsonobject.put(lookupStrings[14], networkOperatorName);
                jsonarray.put(jsonobject);
            }
            catch(Exception exception4)
            {
                exception4.getMessage();
                Logger.error();
            }
        }
        if(isCdma)
        {
            try
            {
                // A successful CDMA read replaces all entries built above with the single object
                // parsed from getCdmaCellString, which re-reads the cell and appends one more
                // record.
                JSONObject jsonobject1 = new JSONObject(getCdmaCellString());
                jsonarray = new JSONArray().put(jsonobject1);
            }
            catch(JSONException | NullPointerException exception5)
            {
                // no usable CDMA cell string: keep the entries built above
            }
        }
        return jsonarray;
    }

    /**
     * Reflects the last collectCells call and is false before the first one; isGsmNetwork behaves
     * the same way.
     */
    public final boolean isCdmaNetwork()
    {
        return isCdma;
    }

    public final boolean isGsmNetwork()
    {
        return isGsm;
    }

    public final float getSignalLevel()
    {
        if(isCdma)
        {
            return 1.06535322E9F;
        }
        if(isGsm)
        {
            getNeighboringCellIds();
        }
        return 1.06535322E9F;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5 (index 7 uses the
     * case 2 key), so the same call both encodes and decodes; results are interned.
     */
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int n = 0; n < ac.length; n++)
        {
            int key;
            switch(n % 5)
            {
            case 0:
                key = 119;
                break;

            case 1:
                key = 25;
                break;

            case 2:
                key = 69;
                break;

            case 3:
                key = 43;
                break;

            default:
                key = 87;
                break;
            }
            ac[n] = (char)(ac[n] ^ key);
        }
        return (new String(ac)).intern();
    }

    /**
     * Runs once at class load, before any constructor, so lookupStrings is filled before the
     * constructor's permission check reads it.
     */
    static 
    {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        String as[] = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            as[n] = decode(encoded[n]);
        }
        lookupStrings = as;
    }

}
