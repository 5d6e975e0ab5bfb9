/*
 * Decodes packets from a Bluetooth OBD device, given as hex text, and builds the certification
 * request bytes sent back to it. parse reads the first byte as a frame id and hands the packet to
 * one of the parsers. Most fields are little-endian, so the parsers swap two-character byte pairs
 * before converting. Results go into singleton or static model objects such as OBDInfoModel and
 * CarCurStatusModel. The status and diagnose parsers walk chained sub-messages recursively.
 * Warnings and power-on events go to one listener held in a static field, so it must be set before
 * parsing for any callback to arrive.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.LittleHelperActivity;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarCurStatusModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarDiagnoseModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarInfoAnalysisModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.OBDInfoModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.SatelliteModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.SensorModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.TireModel;

public class BluetoothOBDParser {
    /**
     * Return codes of parse, parseCertification and parseACK; callers compare against these values
     * rather than against packet bytes.
     */
    public static final int PARSER_ERROR = 16;                                            // 错误
    public static final int FLAG_CERTIFICATION_SUCCESS = 10;								// 认证成功
    public static final int FLAG_CERTIFICATION_FAIL = 11;                                        // 认证失败
    public static final int FLAG_ACK = 12;
    public static final int FLAG_NORMAL = 13;
    public static final int FLAG_ACK_OK = 14;
    public static final int FLAG_ACK_ERROR = 15;
    private static final String TAG = "BluetoothOBDParser";
    /**
     * Fixed bytes copied into each certification request by parseCentificationRequest, in the
     * order packet header, checksum, message header, id, check code.
     */
    private static final byte[] PACKET_HEADER_CERTIFICATION = {0X02, 0X1C, 0X00};        // 认证协议包头
    private static final byte[] MESSAGE_HEADER_CERTIFICATION = {0X01, 0X02, 0X18, 0X00}; // 认证消息头
    private static final byte[] CHECK_CODE = {0X31, 0X32, 0X33, 0X34};                    // 校验码
    public static final byte[] HEADER_CAR_STATUS = {0X11, 0x08, 0x00, 0x00, 0x00, (byte) 0x11, 0x00, 0x00};
    public static final byte[] HEADER_CAR_DIAGNOSE = {0X13, 0x08, 0x00, 0x00, 0x00, (byte) 0x13, 0x00, 0x00};
    /**
     * Static, so one listener serves every caller; it is set through the instance method but read
     * by the static parsers. While it is null, warnings and power-on events are dropped.
     */
    private static OnMessageCommingListener mListener;
    private static BluetoothOBDParser mInstance = null;

    public static BluetoothOBDParser getInstance() {
        // Created on first call; the instance holds no state of its own, since everything it
        // touches is static.
        if (mInstance == null) mInstance = new BluetoothOBDParser();
        return mInstance;
    }

    /**
     * 设置消息回调
     *
     * @param listener
     */
    public void setOnMessageCommingListener(OnMessageCommingListener listener) {
        // Replaces any earlier listener; passing null stops callbacks.
        mListener = listener;
    }

    /**
     * 蓝牙车机设备通信数据解析进口
     *
     * @param packet
     */
    public static int parse(String packet) {
        // Packets are hex text with two characters per byte, and the first byte is the frame id. A
        // four-byte (eight-character) header precedes the data, and parseCertification reads bytes
        // 1 and 2 of it as the length.
        String fid = packet.substring(0, 2);

        if (fid.equals("02")) {

            // Only this branch returns a parser-specific result; the other listed frames end in
            // FLAG_NORMAL.
            return parseCertification(packet);

        } else if (fid.equals("03")) {

            parseOBDInfo(packet);

        } else if (fid.equals("04")) {

        } else if (fid.equals("05")) {

        } else if (fid.equals("10")) {
            Lg.print(TAG + "-parser", packet);
            // parseWarning receives the whole packet and skips the header itself.
            parseWarning(packet);

        } else if (fid.equals("11")) {
            Log.e("执行了", "11");
            // The header is stripped here because parseCarCurState starts directly at the first
            // message header and recurses on what remains.
            parseCarCurState(packet.substring(8));
        } else if (fid.equals("12")) {

            // 车辆信息分析

        } else if (fid.equals("13")) {
            Log.e("13执行了", "13");
        } else if (fid.equals("06")) {

            // activeOBD skips a further eight characters on top of the header removed here.
            activeOBD(packet.substring(8));

        } else {
            // A fid that is not valid hex throws NumberFormatException; ids below 0x80 that are
            // not listed above fall through to FLAG_NORMAL.
            int fidInt = Integer.parseInt(fid, 16);
            if (fidInt >= 0X80) {    // Ack packet doesn't contain data field, all bytes are header
                Log.e("fid-ackid", fid);
                return FLAG_ACK;
            }
        }

        return FLAG_NORMAL;
    }


    /**
     * 解析传来的认证信息
     *
     * @param packet 数据包
     */
    public static int parseCertification(String packet) {

        // 整个数据长度
        int LFLen = Integer.parseInt(packet.substring(4, 6) + packet.substring(2, 4), 16);

        // The length field is little-endian, with chars 4-6 as the high byte and chars 2-4 as the
        // low byte. For example, "022000" gives 0x0020 = 32 bytes, so ram is chars 8 to 64, the
        // body after the four-byte header.
        String ram = packet.substring(8, LFLen * 2);

        String buf = ram.substring(0, 4);


        // This id is compared without swapping its bytes, which gives the same result here because
        // both bytes are equal.
        if (buf.equals("0202")) {
            // The body length sits in ram bytes 2-3, little-endian, and is doubled to count
            // characters. Data starts after the four-byte message header, and its first byte is
            // the result.
            int useLen = Integer.parseInt(ram.substring(6, 8) + ram.substring(4, 6), 16) * 2;
            String data = ram.substring(8, useLen);
            String result = data.substring(0, 2);

            // Only 01 counts as success; 00, any other value or a different message id all lead to
            // FLAG_CERTIFICATION_FAIL.
            if (result.equals("01")) {
                Log.e("Certigication", "成功");
                return FLAG_CERTIFICATION_SUCCESS;
            } else if (result.equals("00")) {

            }
        }
        return FLAG_CERTIFICATION_FAIL;

    }

    /**
     * 解析OBD初始信息
     * @param packet  数据包
     */
    public static void parseOBDInfo(String packet) {

        // Writes into the shared singleton, so earlier values stay when the packet is not message
        // 0302.
        OBDInfoModel obd = OBDInfoModel.getInstance();
        int offset = 8;

        String dataField = packet.substring(offset, packet.length());
        // The message id is little-endian, so swapping the two bytes turns "0203" into "0302".
        String msgid = dataField.substring(2, 4) + dataField.substring(0, 2);

        if (msgid.equals("0302")) {

            // offset is reused to skip the four-byte message header. After that the fields follow
            // back to back, and each is cut off the front of dataField.
            dataField = dataField.substring(offset);
            // The VIN is 17 ASCII bytes, sent as 34 hex characters.
            String Vin = dataField.substring(0, 17 * 2);
            dataField = dataField.substring(17 * 2);
            //车架号
            obd.setVinNO(MathUtil.asciiHex2Str(Vin));

            // The next 16 ASCII bytes fill the device number.
            String Vehicle = dataField.substring(0, 16 * 2);
            dataField = dataField.substring(16 * 2);
            obd.setObdNO(MathUtil.asciiHex2Str(Vehicle));

            //硬件版本
            obd.setHardwareNO(MathUtil.asciiHex2Str(dataField.substring(2, 4)) + MathUtil.asciiHex2Str(dataField.substring(0, 2)));
            // The two version bytes are reversed before conversion, so the byte sent second
            // becomes the first character.
            dataField = dataField.substring(4);
            //软件版本
            obd.setSoftwareNO(MathUtil.asciiHex2Str(dataField.substring(2, 4)) + MathUtil.asciiHex2Str(dataField.substring(0, 2)));
            dataField = dataField.substring(4);
            //校验码
            obd.setObdCheckNO(MathUtil.asciiHex2Str(dataField.substring(6, 8)) + MathUtil.asciiHex2Str(dataField.substring(4, 6))
                    + MathUtil.asciiHex2Str(dataField.substring(2, 4)) + MathUtil.asciiHex2Str(dataField.substring(0, 2)));
            // The check code is four bytes, converted in reverse byte order.
            dataField = dataField.substring(8);

            //设备激活标识
            String obdActive = dataField.substring(0, 2);
            // Values other than 00 and 01 leave the earlier status in place.
            if (obdActive.equals("00")) {
                obd.setObdStatus("未激活");
            } else if (obdActive.equals("01")) {
                obd.setObdStatus("已激活");
            }
            dataField = dataField.substring(2);

            String obd_producetest = dataField.substring(0, 2);
            if (obd_producetest.equals("01")) {
                obd.setObdTestedStatus("工厂测试正常");
            } else if (obd_producetest.equals("02")) {
                obd.setObdTestedStatus("工厂测试失败");
            } else {
                obd.setObdTestedStatus("工厂未测试");
            }
            obd.setObdTestedStatus(dataField.substring(0, 2));

            dataField = dataField.substring(2);
            String pr = dataField.substring(0, 2);
            obd.setObdNO(pr);

            int length = Integer.parseInt(packet.substring(4, 6) + packet.substring(2, 4), 16);

        }
    }

    /**
     * 解析警告信息
     *
     * @param packet
     */
    public static void parseWarning(String packet) {

        // The caller passes the whole packet. offset first skips the four-byte packet header, then
        // the four-byte message header that holds the id and sequence.
        int offset = 8;

        String dataField = packet.substring(offset);
        String msgId = dataField.substring(2, 4) + dataField.substring(0, 2);
        String sequence = dataField.substring(6, 8) + dataField.substring(4, 6);

        // A zero sequence ends parsing with no state change and no callback.
        if (sequence.equals("0000")) {
            return;
        }

        dataField = dataField.substring(offset);
        String status  = dataField.substring(0, 2);

        // A normal speed is recorded in BluetoothMessageParser's state, while the abnormal levels
        // go to the listener instead. Codes 01 to 03 all produce the same callback.
        BluetoothMessageParser parser = BluetoothMessageParser.getInstance();

        if (msgId.equals("1001")) {

            if (status.equals("00")) {
                parser.setState(BluetoothMessageParser.MESSAGE_TYPE_SPEED, BluetoothMessageParser.SPEED_NORMAL);
            } else if (status.equals("01")) {

                // With no listener set, the abnormal warning is dropped.
                if (mListener != null)
                    mListener.onMessageComming(OnMessageCommingListener.TYPE_SPEED, OnMessageCommingListener.MESSAGE_SPEED_UNNORMAL);
            } else if (status.equals("02")) {

                if (mListener != null)
                    mListener.onMessageComming(OnMessageCommingListener.TYPE_SPEED, OnMessageCommingListener.MESSAGE_SPEED_UNNORMAL);
            } else if (status.equals("03")) {

                if (mListener != null)
                    mListener.onMessageComming(OnMessageCommingListener.TYPE_SPEED, OnMessageCommingListener.MESSAGE_SPEED_UNNORMAL);
            }


        } else if (msgId.equals("1002")) {

        } else if (msgId.equals("1004")) {

        }
    }


    /**
     * 解析车辆当前状态
     *
     * @param packet
     */

    public static void parseCarCurState(String packet) {

        // packet starts at a message header: a two-byte little-endian id, two more header bytes,
        // then a body whose length depends on the id. Each branch parses its body and recurses on
        // the rest, so one packet can carry several messages in any order. The chain ends at id
        // 0000, 1107, 1109 or any unknown id.
        String msgId = packet.substring(2, 4) + packet.substring(0, 2);

        // Kept because message 1107 reads its field from the header bytes.
        String fullPacket = packet;
        packet = packet.substring(8);

        if (msgId.equals("0000")) {
            return;
        } else if (msgId.equals("1101")) {
            // The device body is four bytes, of which parseDevice reads the first two.
            parseDevice(packet);
            parseCarCurState(packet.substring(8));
        } else if (msgId.equals("1102")) {
            parseGpsInfo(packet);
            // The GPS body is 11 bytes: status, four-byte longitude, flag, four-byte latitude,
            // flag.
            parseCarCurState(packet.substring(22));
        } else if (msgId.equals("1103")) {
//转化时间显示格式
            String time = MathUtil.asciiHex2Str(packet.substring(0, 28));
            // The body is 14 ASCII digits: four for the year, then two each for month, day, hour,
            // minute and second. They are rejoined with slashes and colons.
            String year = time.substring(0, 4);
            String mouth = time.substring(4, 6);
            String day = time.substring(6, 8);
            String hour = time.substring(8, 10);
            String minute = time.substring(10, 12);
            String second = time.substring(12, 14);

            // The time goes into the same GPSInfo object that parseGpsInfo fills.
            CarCurStatusModel.GPSInfo info = CarCurStatusModel.getGPSInfo();
            info.gpsTime =   year+ "/" + mouth+ "/" + day + " " +  hour+ ":" + minute + ":" + second;

            packet = packet.substring(28);
            parseCarCurState(packet);
        } else if (msgId.equals("1104")) {
            //车辆行驶状态

            CarCurStatusModel.RunningInfo info = CarCurStatusModel.getRunningInfo();
            // Speed is read in sent byte order (big-endian), unlike the little-endian fields
            // elsewhere; for example, "0050" gives 80km/h.
            int speed = Integer.parseInt(packet.substring(0, 2) + packet.substring(2, 4), 16);
            info.speed = speed + "km/h";

            // Engine speed comes in quarter revolutions. Raw 0x0C80 = 3200 gives 800.0, which is
            // cut at the decimal point to "800RPM"; fractions are truncated, not rounded.
            int rawEngineSpeed = Integer.parseInt(packet.substring(4, 6) + packet.substring(6, 8), 16);
            String engineSpeed = rawEngineSpeed + "";
            if (!TextUtils.isEmpty(engineSpeed)) {
                engineSpeed = Float.parseFloat(engineSpeed) / 4f + "";
                if (engineSpeed.contains(".")) {
                    engineSpeed = engineSpeed.substring(0, engineSpeed.indexOf("."));
                    engineSpeed = engineSpeed + "RPM";
                } else {
                    engineSpeed = engineSpeed + "RPM";
                }
            } else {
                engineSpeed = "0RPM";
            }
            info.engineSpeed = engineSpeed;
            parseCarCurState(packet.substring(8));

        } else if (msgId.equals("1105")) {

            // 里程
            CarCurStatusModel.RunningInfo info = CarCurStatusModel.getRunningInfo();

            // Four little-endian bytes in tenths, so raw 1234 gives about 123.4. A raw value above
            // 0x7FFFFFFF makes Integer.parseInt throw NumberFormatException, which ends the whole
            // chain.
            double mileage = Integer.parseInt(packet.substring(6, 8) + packet.substring(4, 6) + packet.substring(2, 4) + packet.substring(0, 2), 16);
            mileage = mileage * 0.1;
            info.mileage = mileage + "m";

            // 瞬时油耗
            String rawFuelPerHour = packet.substring(14, 16) + packet.substring(12, 14) + packet.substring(10, 12) + packet.substring(8, 10);
            // The fuel rate needs the logged-in car's XS factor. Without it the value is reported
            // as 0L/h, whatever the raw bytes are.
            if (!TextUtils.isEmpty(UserModule.getInstance().loginResponse.car.XS)) {
                if (!TextUtils.isEmpty(rawFuelPerHour)) {
                    rawFuelPerHour = Integer.parseInt(rawFuelPerHour, 16) + "";
                    String fuelPerHour;
                    if (!TextUtils.isEmpty(UserModule.getInstance().loginResponse.car.PL)) {
                        // The raw rate is scaled by PL/1.8/1000 and then by XS; with no PL the 1.8
                        // cancels, leaving raw/1000*XS. For example, raw 3600, PL 2.0 and XS 1
                        // give 3600*2.0/1.8/1000 = 4.0. A non-numeric PL or XS throws
                        // NumberFormatException.
                        fuelPerHour = (Float.parseFloat(rawFuelPerHour) * Float.parseFloat(UserModule.getInstance().loginResponse.car.PL) / 1.8 / 1000.0) * Float.parseFloat(UserModule.getInstance().loginResponse.car.XS) + "";
                    } else {
                        fuelPerHour = (Float.parseFloat(rawFuelPerHour) * 1.8 / 1.8 / 1000.0) * Float.parseFloat(UserModule.getInstance().loginResponse.car.XS) + "";
                    }

                    // Rounded to one decimal place, so 4.04 becomes 4.0.
                    float fuelPerHourFloat = Math.round(Float.parseFloat(fuelPerHour) * 10f) / 10f;
                    if (fuelPerHour.contains(".")) {
                        info.fuelComsumption = fuelPerHourFloat + "L/h";
                    } else {
                        info.fuelComsumption = fuelPerHourFloat + "L/h";
                    }
                } else {
                    info.fuelComsumption = "0L/h";
                }
            } else {
                info.fuelComsumption = "0L/h";
            }

            // The mileage and fuel fields together take eight bytes.
            parseCarCurState(packet.substring(16));

        } else if (msgId.equals("1106")) {

            CarCurStatusModel.PIDPartInfo info = CarCurStatusModel.getPidPartInfo();
            // Four one-byte values are used as they are, with no offset or scale; for example,
            // water temperature 0x5A gives 90℃.
            int airPos = Integer.parseInt(packet.substring(0, 2), 16);
            info.airInPosition = airPos + "%";

            int pipePres = Integer.parseInt(packet.substring(2, 4), 16);
            info.pipeInPressure = pipePres + "kPa";

            int waterTemp = Integer.parseInt(packet.substring(4, 6), 16);
            info.waterTemperature = waterTemp + "℃";

            int airInTemp = Integer.parseInt(packet.substring(6, 8), 16);
            info.airInTemperature = airInTemp + "℃";
            parseCarCurState(packet.substring(8));

        } else if (msgId.equals("1107")) {
            // This field is read from the message header rather than the body, and no recursion
            // follows, so any message after 1107 is not parsed.
            int power = Integer.parseInt(fullPacket.substring(6, 8) + fullPacket.substring(4, 6), 16);

        } else if (msgId.equals("1108")) {   // 胎压数据
            parseTireInfo(packet);
            // The tire body is 13 bytes: a monitor byte plus four three-byte tire records.
            parseCarCurState(packet.substring(26));

        } else if (msgId.equals("1109")) {
            // One byte in tenths, stored on a static field; for example, 0x7B = 123 gives about
            // 12.3. Parsing stops after this message.
            int power = Integer.parseInt(packet.substring(0, 2), 16);
            double PowerPressure = power * 0.1;
            CarCurStatusModel.powerPressure = PowerPressure + "";
        }
    }

    /**
     * 解析设备状态，设备上电时通知监听者
     *
     * @param packet
     */
    private static void parseDevice(String packet) {
        CarCurStatusModel.DeviceInfo info = CarCurStatusModel.getDeviceInfo();
        // Only power-on (02) acts, and only once LittleHelperActivity.HAS_STARTED is set, so a
        // power-on before that is not reported.
        String deviceStatus = packet.substring(0, 2);


        if (deviceStatus.equals("00")) {

        } else if (deviceStatus.equals("01")) {

        } else if (deviceStatus.equals("02")) {   // 上电

            Lg.print(TAG + "-powerState", "02");
            if (mListener != null && LittleHelperActivity.HAS_STARTED)
                mListener.onMessageComming(BluetoothMessageParser.MESSAGE_TYPE_POWER, BluetoothMessageParser.POWER_STATE_JUST_START);

        } else if (deviceStatus.equals("03")) {

        }

        packet = packet.substring(2);
        // The second byte is turned into a binary string. Its first character is the 2G flag, and
        // the characters from index 2 on are the signal level; for example, "10001111" gives
        // connection2G A and level 15.
        String netWork = MathUtil.hex2Binary(packet.substring(0, 2));
        // 是否有2G网络
        if (netWork.substring(0, 1).equals("1")) {
            info.connection2G = "A";
        } else if (netWork.substring(0, 1).equals("0")) {
            info.connection2G = "V";
        }

        // The character at index 1 is skipped, and padding with 00 keeps an eight-digit binary
        // string.
        String rest = "00" + netWork.substring(2);

        int strength = Integer.parseInt(rest, 2);
        // The level converts to dB as 2*level-113, so 15 gives -83 and 0 gives -113.
        int networkStrength = strength * 2 - 113;  // 获取网络强度：：单位（db）

        info.connection2GIntensity = networkStrength + "";

    }


    private static void parseGpsInfo(String packet) {

        CarCurStatusModel.GPSInfo info = CarCurStatusModel.getGPSInfo();

        // The status byte is ASCII; anything other than A or V leaves located unchanged.
        String located = MathUtil.asciiHex2Str(packet.substring(0, 2));
        if (located.equals("A")) {                        // 定位成功
            info.located = "定位成功";
        } else if (located.equals("V")) {                // 未定位
            info.located = "未定位";
        }

        packet = packet.substring(2);
        // 经度
        String quX = packet.substring(0, 2);
        // A coordinate is one byte of whole degrees plus three bytes whose big-endian value is
        // written as the decimal part. For example, "71" and "01E240" give "113.123456".
        String quY = packet.substring(2, 4) + packet.substring(4, 6) + packet.substring(6, 8);
        quY = Long.parseLong(quY, 16) + "";
        packet = packet.substring(8);

        String longi = Long.parseLong(quX, 16) + "." + quY;
        info.longitude = longi;
        String flag = packet.substring(0, 2);

        // A zero flag byte is shown as N/A; otherwise the flag is converted from ASCII.
        if (flag.equals("00")) {
            info.longitudeFlag = "N/A";
        } else {
            flag = MathUtil.asciiHex2Str(flag);
            info.longitudeFlag = flag;
        }
        packet = packet.substring(2);

        // 纬度
        String wX = packet.substring(0, 2);
        // Latitude uses the same layout as longitude.
        String wY = packet.substring(2, 4) + packet.substring(4, 6) + packet.substring(6, 8);
        wY = Long.parseLong(wY, 16) + "";
        packet = packet.substring(8);

        String lati = Long.parseLong(wX, 16) + "." + wY;
        info.latitude = lati;
        flag = packet.substring(0, 2);
        if (flag.equals("00")) {
            info.latitudeFlag = "N/A";
        } else {
            flag = MathUtil.asciiHex2Str(flag);
            info.latitudeFlag = flag;
        }

    }

    private static void parseTireInfo(String packet) {

        int monitor = Integer.parseInt(packet.substring(0, 2), 16);
        CarCurStatusModel.TireInfo info = CarCurStatusModel.getTireInfo();

        // Values other than 0x41 and 0x56 leave the previous monitorState in place.
        switch (monitor) {
            case 0X41:
                info.monitorState = "可用";
                break;
            case 0X56:
                info.monitorState = "不可用";
                break;
        }

        packet = packet.substring(2);

        // Each record is three bytes: status, temperature, pressure.
        info.left1Tire = generateTireModel(packet.substring(0, 6));

        // 左后轮
        info.left2Tire = generateTireModel(packet.substring(6, 12));

        // 右前轮
        info.right1Tire = generateTireModel(packet.substring(12, 18));

        // 右后轮
        info.right2Tire = generateTireModel(packet.substring(18, 24));

    }


    private static TireModel generateTireModel(String packet) {

        TireModel model = new TireModel();

        // The status byte is read as binary. Characters 0, 1, 2 and 5 are single flags, 3 and 4
        // are not read, and the last two form the pressure warning code.
        String status = MathUtil.hex2Binary(packet.substring(0, 2));
        for (int i = 0; i < 6; i++) {

            char bit = status.charAt(i);

            switch (i) {
                case 0:    // 连接状态
                    if (bit == '0') {
                        model.setSensorConnection("未连接");
                    } else {
                        model.setSensorConnection("连接成功");
                    }
                    break;
                case 1:    // 传感器故障状态
                    if (bit == '0') {
                        model.setSensorFault("无故障");
                    } else {
                        model.setSensorFault("故障");
                    }
                    break;
                case 2:    // 电池电量
                    if (bit == '0') {
                        model.setSensorPower("正常");
                    } else {
                        model.setSensorPower("电池电量低");
                    }
                    break;
                case 5:
                    if (bit == '0') {
                        model.setTemperatureWarning("无温度报警");
                    } else {
                        model.setTemperatureWarning("温度报警");
                    }
                    break;
            }
        }

        status = status.substring(6);
        // 压力报警
        if (status.equals("00")) {

            model.setPressureWarning("无压力警报");

        } else if (status.equals("01")) {

            model.setPressureWarning("高压警报");

        } else if (status.equals("10")) {

            model.setPressureWarning("低压警报");

        } else if (status.equals("11")) {

            model.setPressureWarning("快速漏气警报");
        }

        // The temperature byte carries an offset of 50, so 0x5A = 90 gives 40℃.
        int temp = Integer.parseInt(packet.substring(2, 4), 16);
        model.setTireTemperature((temp - 50) + "℃");


        String pressure = packet.substring(4, 6);

        // FF marks missing pressure data.
        if (pressure.equals("FF")) {
            model.setTirePressure("未获取胎压信息");
        } else if (Integer.parseInt(pressure, 16) > 256) {
            model.setTirePressure("数据异常");
        } else {
            // Pressure is in 1/64 bar with integer division, so 0xA0 = 160 gives 2bar and anything
            // below 64 shows 0bar.
            long tirePres = Long.parseLong(packet.substring(4, 6), 16);
            long finalPressure = tirePres / 64;
            model.setTirePressure(finalPressure + "bar");
        }

        return model;
    }


    /**
     * 将车信息分析
     *
     * @param packet
     */
    public static void parseCarInfoAnalysis(String packet) {

        int offset = 8;
        // Unlike parseCarCurState, this method takes the whole packet and strips the packet header
        // itself.
        packet = packet.substring(offset);

        String Fid = packet.substring(2, 4) + packet.substring(0, 2);
        packet = packet.substring(8);

        if (Fid.equals("1201")) {

            CarInfoAnalysisModel info = CarInfoAnalysisModel.getInstance();
            // Mileage is four little-endian bytes in tenths, divided as a long, so 1239 gives
            // "123m".
            Long mileage = Long.parseLong(packet.substring(6, 8) + packet.substring(4, 6) + packet.substring(2, 4) + packet.substring(0, 2), 16);
            info.mileage = (mileage / 10) + "m";

            // Fuel is the next four little-endian bytes, stored raw.
            Long fuel = Long.parseLong(packet.substring(14, 16) + packet.substring(12, 14) + packet.substring(10, 12) + packet.substring(8, 10), 16);
            info.aveFuelConsumption = fuel + "ul";

        }
    }

    public static void parseCarDiagnoseInfo(String packet) {

        // 刚开始是没有任何属性的包没有意义，只需要忽略
        String msgId = packet.substring(2, 4) + packet.substring(0, 2);

        // Kept so that the next message's offset can be counted from the start of this one.
        String fullPacket = packet;
        packet = packet.substring(8);

        // Same chained layout as parseCarCurState; id 0000 or any unlisted id ends the recursion.
        if (msgId.equals("0000")) {

            return;

        } else if (msgId.equals("1301")) {

            Log.e("1301执行了", "1301");
            // A count byte comes first, then per satellite one id byte kept as hex text and one
            // signal byte shown in decimal. The list is cleared first, so each packet replaces the
            // previous set.
            int count = Integer.parseInt(packet.substring(0, 2), 16);
            CarDiagnoseModel.GpsSatelliteInfo info = CarDiagnoseModel.getGpsSatelliteInfo();
            info.satelliteNum = count + "颗";
            info.satellites.clear();
            // Each satellite entry is 2 bytes, id then signal, after the count byte.
            for (int i = 1; i <= count; i++) {

                SatelliteModel satellite = new SatelliteModel();
                // Entry i starts after the count byte at char 2+(i-1)*4, so i=2 starts at char 6.
                int at = 2 + (i - 1) * 4;
                satellite.setId(packet.substring(at, at + 2));
                satellite.setSignalRatio(Integer.parseInt(packet.substring(at + 2, at + 4), 16) + "");

                info.satellites.add(satellite);
            }

            // The next message begins after the four-byte header, the count byte and two bytes per
            // satellite: count 3 gives (3*2+5)*2 = 22 characters.
            packet = fullPacket.substring((count * 2 + 5) * 2);
            parseCarDiagnoseInfo(packet);

        } else if (msgId.equals("1302")) {

            Log.e("1302执行了", "1302");
            // A sample count byte comes first; each sample holds three two-byte axis values,
            // converted by MathUtil.hex2Bigdecimal.
            int dataLen = Integer.parseInt(packet.substring(0, 2), 16);
            Log.e("1302-datalen", dataLen + "");

            CarDiagnoseModel.SensorInfo info = CarDiagnoseModel.getSensorInfo();
            info.dataLen = dataLen + "包";
            info.sensors.clear();
            // Each sample is 6 bytes (x, y, z), after the count byte.
            for (int i = 1; i <= dataLen; i++) {

                SensorModel sensor = new SensorModel();

                int at = 2 + (i - 1) * 12;
                String x = packet.substring(at, at + 4);
                String y = packet.substring(at + 4, at + 8);
                String z = packet.substring(at + 8, at + 12);

                sensor.setAccelerationX(MathUtil.hex2Bigdecimal(x) + "g");
                sensor.setAccelerationY(MathUtil.hex2Bigdecimal(y) + "g");
                sensor.setAccelerationZ(MathUtil.hex2Bigdecimal(z) + "g");

                info.sensors.add(sensor);
            }

            // Skips the header, the count byte and six bytes per sample, so two samples give
            // (2*6+5)*2 = 34 characters.
            packet = fullPacket.substring((dataLen * 6 + 5) * 2);
            parseCarDiagnoseInfo(packet);

        }
    }


    /**
     * 在解析ack包的时候，这个时候只需要知道ack包里面的返回的信息是否正确
     *
     * @param packet
     * @return
     */
    public static int parseACK(String packet) {

        // Expects exactly four bytes (eight characters), with the last byte as the ack id; any
        // other length gives PARSER_ERROR.
        int length = packet.length();
        int result = PARSER_ERROR;

        String ackID = "";
        if (length == 8) {      // Ack包的长度为4个字节

            packet = packet.substring(6);
            ackID = packet;
            result = FLAG_NORMAL;

        } else {
            // 错误的包
            return result;
        }

        // 80 gives FLAG_ACK_OK, 81 to 83 give FLAG_ACK_ERROR, and any other id stays FLAG_NORMAL.
        if (ackID.equals("80")) {
            result = FLAG_ACK_OK;

        } else if (ackID.equals("81") || ackID.equals("82") || ackID.equals("83")) {

            result = FLAG_ACK_ERROR;
        }

        return result;
    }


    /**
     * 生成认证请求包
     *
     * @param obdId                            OBD的ID
     * @return
     */
    public static synchronized byte[] parseCentificationRequest(String obdId) {

        // The id must be 16 characters; otherwise null is returned and nothing is built.
        if (obdId.length() != 16) {
            return null;
        }
        Log.e("obdId", obdId);
        byte[] packetHeaderCertification = PACKET_HEADER_CERTIFICATION;
        // Holds the one-byte checksum from createCheckSum, placed right after the packet header.
        byte[] packetLen = createCheckSum(obdId);
        byte[] messageHeaderCertification = MESSAGE_HEADER_CERTIFICATION;
        byte[] checkCode = CHECK_CODE;
        byte[] result = MathUtil.byteCombine(packetHeaderCertification, packetLen);
        result = MathUtil.byteCombine(result, messageHeaderCertification);
        // The id bytes come from String.getBytes with the platform default charset, so a
        // 16-character ASCII id adds 16 bytes.
        result = MathUtil.byteCombine(result, obdId.getBytes());
        result = MathUtil.byteCombine(result, checkCode);

        return result;
    }

    /**
     * 生成校验和
     *
     * @param str
     * @return
     */
    private static byte[] createCheckSum(String str) {

        // Sums the id's bytes as signed values, adds fixed constants, then keeps hex digits 1-2 of
        // the total.
        byte[] bytes = str.getBytes();
        long sum = 0L;
        for (int i = 0; i < bytes.length; i++) {
            sum += (long) bytes[i];
        }

        // 加上认证消息头和校验码的各字节
        sum += Long.parseLong("1", 16) + Long.parseLong("2", 16) + Long.parseLong("18", 16)
                + Long.parseLong("31", 16) + Long.parseLong("32", 16) + Long.parseLong("33", 16)
                + Long.parseLong("34", 16);

        // substring(1, 3) drops the leading hex digit; for example, a sum of 0x4A3 gives "a3",
        // which becomes byte 0xA3.
        return hex2Bytes(Long.toHexString(sum).substring(1, 3));

    }


    private static byte[] hex2Bytes(String hex) {

        // Each pair of characters becomes one byte, and an odd trailing character is ignored; "a3"
        // becomes (byte)0xA3, which is -93.
        int byteLen = hex.length() / 2; // 每两个字符描述一个字节
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 1) + hex.substring(i * 2 + 1, (i + 1) * 2), 16);
        }

        return ret;

    }

    /**
     * 解析激活状态包
     *
     * @param packet
     */
    private static void activeOBD(String packet) {

        int offset = 8;

        // The caller has already stripped the packet header, so this skips eight more characters
        // before reading the message id.
        String Fid = packet.substring(offset, packet.length());
        String msgId = Fid.substring(2, 4) + Fid.substring(0, 2);


        // 激活和未激活pid包
        if (msgId.equals("0602")) {
            String active = Fid.substring(0, 2);
            if (active.equals("01")) {

            } else if (active.equals("00")) {

            }
        }
    }

    public static void parseOBDConfigInfo(String packet) {
    }

    /**
     * 车机设备消息回调接口
     */
    public interface OnMessageCommingListener {

        /**
         * Flag and type values passed to onMessageComming; parseDevice also passes constants from
         * BluetoothMessageParser through the same callback.
         */
        public static final int MESSAGE_SPEED_UNNORMAL = 10;

        public static final int TYPE_SPEED = 1;

        /**
         * Called synchronously from inside the parse methods, on the caller's thread.
         */
        public void onMessageComming(int messageType, int flag);
    }

}
