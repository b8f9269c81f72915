/*
 * Drives a printer over a Bluetooth SPP link. connect() opens the link and hands each incoming
 * chunk to a fresh ResponseParser. Once the link is up, a session starts with a job queue, a
 * PrintWorker thread and a new PrinterInfo, and CheckPrintInfoThread judges the handshake four
 * seconds later. The parser stores what the printer reports and fires eventListener plus one-shot
 * callbacks. addJob feeds PrintWorker, which renders each copy through renderPage. printFile sends
 * a .bin from an unzipped package, and verifyResponse checks its CRC32. Several threads share
 * printerInfo, currentJob, connectListener, pendingCallback and ignoreNextResponse without
 * locking.
 */
package com.landarix.printkit.printer;

import android.graphics.Bitmap;

import com.landarix.printkit.PrinterManager;
import com.landarix.printkit.connection.PrinterConnection;
import com.landarix.printkit.connection.SppBluetoothConnection;
import com.landarix.printkit.util.BitmapPadding;
import com.landarix.printkit.util.ByteArrays;
import com.landarix.printkit.util.FileUtil2;
import com.landarix.printkit.util.XNvUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 传统打印机类
 *
 */
public class QuinPrinter extends BasePrinter {
    /**
     * The job PrintWorker is printing. The parser sets its cancelled flag, and it becomes null
     * after a job finishes normally.
     */
    protected PrintJob currentJob;
    /**
     * One-shot flag set by skipNextAck and consumed by whichever runs first: the next
     * verifyResponse or the next printFile.
     */
    private boolean ignoreNextResponse = false;
    protected PrinterConnection connection;
    private PrintWorker printWorker;
    /**
     * Exists only during a session. PrintWorker loops while it is non-null and nulls it to stop.
     */
    private BlockingQueue<PrintJob> printQueue;
    /**
     * CRC32 of the last .bin sent by printFile, as the bytes from intToBytes, compared against the
     * printer's checksum reply.
     */
    private byte[] expectedData;
    /**
     * Callback for the printFile in flight, cleared as soon as verifyResponse reports on it.
     */
    private ResultCallback pendingCallback;
    /**
     * Held from onConnected until parser case 9 or CheckPrintInfoThread reports the outcome, then
     * cleared so only one report is made.
     */
    private ConnectListener connectListener;

    /**
     * Reports 0 when the checksum equals expectedData and 1 otherwise, writing to the printer
     * first in both branches. After skipNextAck the reply is swallowed and pendingCallback stays
     * set.
     */
    private void verifyResponse(byte[] data) {
        if (ignoreNextResponse) {
            ignoreNextResponse = false;
            return;
        }
        if (ByteArrays.arraysEqual(data, expectedData)) {
            sendBytes(new byte[]{});
            if (pendingCallback != null) {
                pendingCallback.onResult(0);
                pendingCallback = null;
            }
        } else {
            sendBytes(new byte[]{});
            if (pendingCallback != null) {
                pendingCallback.onResult(1);
                pendingCallback = null;
            }
        }
    }

    /**
     * Runs when the link drops and clears session state. If a queue exists, it is emptied and a
     * new PrintJob is put in so the blocked PrintWorker wakes. A job without a bitmap sends the
     * worker into its branch that nulls the queue and ends its loop.
     */
    private void resetState() {
        this.printerInfo = null;
        this.connection = null;
        this.connected = false;
        try {
            if (this.printQueue != null) {
                this.printQueue.clear();
                this.printQueue.put(new PrintJob());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects lengths not divisible by four. Otherwise the four bytes from intToBytes are
     * reversed, so [a, b, c, d] goes out as [d, c, b, a] after a preceding write.
     */
    private boolean sendLength(int length) {
        if (length % 4 != 0) {
            return false;
        }
        byte[] lengthBytes = FileUtil2.intToBytes(length);
        byte temp = lengthBytes[0];
        lengthBytes[0] = lengthBytes[3];
        lengthBytes[3] = temp;
        temp = lengthBytes[1];
        lengthBytes[1] = lengthBytes[2];
        lengthBytes[2] = temp;
        sendBytes(new byte[]{});
        sendBytes(lengthBytes);
        return true;
    }

    /**
     * Splits each line on '=' and keeps only the first two parts, trimmed, so "a = b = c" yields
     * key "a" with value "b". Lines without '=' are skipped, and so is "key=", because split drops
     * the trailing empty part. A repeated key keeps its last value, and a read error returns the
     * entries gathered so far.
     */
    private HashMap<String, String> readLogProperties(File file) {
        HashMap<String, String> properties = new HashMap<>();
        try {
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                String[] parts = line.split("=");
                if (parts.length > 1) {
                    properties.put(parts[0].trim(), parts[1].trim());
                }
            }
            inputStream.close();
            return properties;
        } catch (Exception e) {
            e.printStackTrace();
            return properties;
        }
    }

    /**
     * Order matters. The queue must exist before the worker starts, because PrintWorker exits at
     * once when printQueue is null. printerInfo must also be created before the MAC is stored in
     * it.
     */
    private void startSession(String name, String mac) {
        this.printQueue = new LinkedBlockingDeque<>();
        this.printWorker = new PrintWorker();
        this.printWorker.start();
        initPrinterInfo(name);
        this.printerInfo.mac = mac;
        sendInitCommand();
    }

    private void initPrinterInfo(String name) {
        this.printerInfo = new PrinterInfo();
        setPrinterName(name);
    }

    private void sendInitCommand() {
        byte[] initCodes = new byte[]{};
        sendBytes(initCodes);
    }

    protected byte[] renderPage() {
        int feedDistance = this.currentJob.getFeedDistance() == 0.0f ? 0 : toDots(this.currentJob.getFeedDistance());
        Bitmap bitmap = this.currentJob.getBitmap();
        if (this.model.getName().equals("")) {
            bitmap = BitmapPadding.padToPrintWidth(bitmap);
        }
        return XNvUtil.toNv(bitmap, feedDistance, this.currentJob.mode, this.currentJob.getBrightness(), this.getSettings().getLevel(), this.printerInfo.isSupportCompress(), this.printerInfo.getPackageSize());
    }

    /**
     * Needs currentJob to be set, and acts only when its feedType is 11 and the length is
     * positive. The raster path builds an ESC/POS GS v 0 image one byte wide and feedLength rows
     * high, with zero data bytes, so the paper advances over blank rows. For 300 dots, yL is 300 %
     * 256 = 44 and yH is 300 >> 8 = 1.
     */
    protected void sendFeed(int feedLength) {
        if (this.currentJob.feedType != 11) {
            return;
        }
        if (feedLength <= 0) {
            return;
        }
        if (this.useRasterFeed()) {
            // ESC J carries a single byte, so lengths above 255 wrap; for example, 300 becomes 44.
            sendBytes(new byte[]{0x1b, 0x4a, (byte) feedLength});
        } else {
            byte[] feedCommand = new byte[feedLength + 8];
            feedCommand[0] = 0x1d;
            feedCommand[1] = 0x76;
            feedCommand[2] = 0x30;
            feedCommand[4] = 0x01;
            feedCommand[6] = (byte) (feedLength % 256);
            feedCommand[7] = (byte) (feedLength >> 8);
            sendBytes(feedCommand);
        }
    }

    /**
     * Writes are dropped silently when there is no connection, such as before connect or after
     * resetState.
     */
    protected void sendBytes(byte[] data) {
        if (this.connection != null) {
            this.connection.write(data);
        }
    }

    /**
     * Makes the next checksum reply, or the next printFile call, be ignored once.
     */
    @Override
    public void skipNextAck() {
        this.ignoreNextResponse = true;
    }

    /**
     * Replaces any existing link: the old connection's callback is cleared before it is
     * disconnected. Success is not reported here but by the parser or CheckPrintInfoThread. Only a
     * failure of the link itself goes straight to the listener.
     */
    @Override
    public void connect(String name, String mac, ConnectListener listener) {
        if (this.connection != null) {
            this.connection.setConnectionCallback(null);
            this.connection.disconnect();
        }
        this.connection = new SppBluetoothConnection();
        this.connection.setDataListener(new PrinterConnection.DataListener() {
            // A new parser for each chunk keeps no state between chunks, so every chunk is parsed
            // from its first byte.
            @Override
            public void onData(byte[] data) {
                ResponseParser parser = new ResponseParser();
                parser.parseData(data);
            }
        });
        this.connection.connect(mac, new PrinterConnection.ConnectionCallback() {
            @Override
            public void onConnectFailed() {
                listener.onConnectFailed();
            }

            @Override
            public void onConnected() {
                // Stored before the session starts so that the handshake replies arriving
                // afterwards can find it.
                QuinPrinter.this.connectListener = listener;
                QuinPrinter.this.startSession(name, mac);
                new CheckPrintInfoThread().start();
            }

            @Override
            public void onDisconnected() {
                // Session state, including the connection, is cleared before the listener hears of
                // the drop.
                QuinPrinter.this.resetState();
                listener.onDisconnected();
            }
        });
    }

    @Override
    public void disconnect() {
        // Clears printerInfo and connected without touching the queue. PrintWorker stops sending
        // further copies once printerInfo is null.
        this.printerInfo = null;
        this.connected = false;
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    /**
     * Sends a query after registering. The parser's type-4 reply delivers its value to
     * commandCallback once and then clears it.
     */
    @Override
    public void setResultCallback(CommandCallback callback) {
        super.setResultCallback(callback);
        byte[] command = new byte[]{};
        sendBytes(command);
    }

    /**
     * Ignored when the job has neither a bitmap nor a file, or when no session queue exists. A
     * file-only job is accepted, but PrintWorker treats any job without a bitmap as its stop
     * signal.
     */
    @Override
    public void addJob(PrintJob printJob) {
        if ((printJob.getBitmap() == null && printJob.getFile() == null) || this.printQueue == null) {
            return;
        }
        this.printQueue.add(printJob);
    }

    /**
     * Four-byte command: 0x1f 0x11 0x02, then the density truncated to one byte.
     */
    @Override
    public void setDensity(int density) {
        byte[] densityCommand = new byte[]{0x1f, 0x11, 0x02, (byte) density};
        sendBytes(densityCommand);
    }

    /**
     * Three-byte form with the same 0x1f 0x11 prefix. PrintWorker passes the job's feedType here.
     */
    @Override
    public void setConcentration(int conc) {
        byte[] concCommand = new byte[]{0x1f, 0x11, (byte) conc};
        sendBytes(concCommand);
    }

    /**
     * Requires a session, because printerInfo is null before connect and after disconnect, which
     * makes this throw. The local value is updated before the command is sent, and time is
     * truncated to one byte.
     */
    @Override
    public void setPoweroffTime(int time) {
        this.printerInfo.setPoweroffTime(time);
        byte[] powerCommand = new byte[]{0x1b, 0x4e, 0x7, (byte) time};
        sendBytes(powerCommand);
    }

    /**
     * Goes through sendFeed, so it does nothing unless the current job has feedType 11, and it
     * throws when there is no current job.
     */
    @Override
    public void feedPaper(float distance) {
        sendFeed(toDots(distance));
    }

    /**
     * Unzips into the file's own directory, then scans every file there, including any already
     * present. Returns 2 if unzipping fails, and 1 if no .log has a Printer entry equal to the
     * model name or the .bin length is not a multiple of four. Otherwise the result arrives later
     * through verifyResponse. This blocks the caller's thread for 4.8 seconds between sending the
     * length and the data.
     */
    @Override
    public void printFile(File file, ResultCallback callback) {
        try {
            FileUtil2.unzip(file, file.getParentFile().getPath());
        } catch (Exception e) {
            callback.onResult(2);
            return;
        }
        File[] files = file.getParentFile().listFiles();
        boolean found = false;
        File dataFile = null;
        for (int i = 0; i < files.length; i++) {
            String[] files2 = files[i].getName().split("\\.");
            // Only the text after the last dot is compared, so "a.b.log" counts as a log file.
            if (files2.length > 0 && files2[files2.length - 1].equals("log")) {
                HashMap<String, String> logProperties = readLogProperties(files[i]);
                if (logProperties.get("Printer") != null &&
                    logProperties.get("Printer").equals(this.model.getName().equals("") ? "" : this.model.getName())) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            callback.onResult(1);
            return;
        }
        // Takes the first file whose last extension is "bin", so the listing order decides when
        // there are several.
        for (int i = 0; i < files.length; i++) {
            String[] files2 = files[i].getName().split("\\.");
            if (files2[files2.length - 1].equals("bin")) {
                dataFile = files[i];
                break;
            }
        }
        byte[] data = FileUtil2.readFileBytes(dataFile);
        // Kept for verifyResponse, which compares it with the checksum the printer returns after
        // the data.
        expectedData = FileUtil2.intToBytes(FileUtil2.crc32(data));
        if (data.length % 4 != 0) {
            callback.onResult(1);
        } else {
            // A pending skipNextAck cancels the whole transfer here: nothing is sent and the
            // callback is never called.
            if (ignoreNextResponse) {
                ignoreNextResponse = false;
                return;
            }
            sendLength(data.length);
            try {
                Thread.sleep(4800L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set before the data is written so that a quick checksum reply already finds the
            // callback.
            pendingCallback = callback;
            sendBytes(data);
        }
    }

    /**
     * Subclasses return true to feed with ESC J instead of a blank raster image.
     */
    protected boolean useRasterFeed() {
        return false;
    }

    /**
     * Decodes one incoming chunk. Each reply is a type byte followed by its payload, optionally
     * preceded by 0x1a.
     */
    private class ResponseParser {
        /**
         * 解析响应数据
         *
         * @param data 响应字节数组
         */
        public void parseData(byte[] data) {
            int i = 0;
            // A lone byte that arrives while the serial has 18 characters becomes its 19th
            // character. The connect checks require 19 characters, and the result is saved as
            // LastSn in the "Printer" preferences.
            if (data.length == 1 && QuinPrinter.this.printerInfo.getSn().length() == 18) {
                QuinPrinter.this.printerInfo.sn = QuinPrinter.this.printerInfo.getSn() + new String(data);
                PrinterManager.getContext().getSharedPreferences("Printer", 0).edit().putString("LastSn", QuinPrinter.this.printerInfo.sn).apply();
            }
            // Stops one byte short of the end, so a trailing lone byte is never parsed as a
            // command. Any exception, such as reading past a truncated reply, abandons the rest of
            // the chunk.
            while (i < data.length - 1) {
                try {
                    i = parseCommand(data, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        /**
         * 解析一条命令
         *
         * @param data 响应字节数组
         * @param offset 解析字节位置
         * @return 解析完命令后字节数组位置
         */
        private int parseCommand(byte[] data, int offset) {
            // A leading 0x1a (26) is skipped. The byte after it is the type, and the next one is
            // the first payload byte.
            if (data[offset] == 26) {
                offset++;
            }
            int next = offset + 1;
            switch (data[offset]) {
                // Cover state: 0xA8 (-88 as a signed byte) reports false and 0xA9 (-87) reports
                // true. Other values are ignored, and two bytes are consumed.
                case 3:
                    offset = next + 1;
                    switch (data[next]) {
                        case -88:
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onCoverStateChanged(false);
                            }
                            break;
                        case -87:
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onCoverStateChanged(true);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // 0xA1, 0xA2 and 0xA3 map to 10, 5 and 3 and are also reported as temperature. Any
                // other value is passed on raw and signed.
                case 4:
                    int result = 0;
                    switch (data[next]) {
                        case -95:
                            result = 10;
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onTemperatureChanged(10);
                            }
                            break;
                        case -94:
                            result = 5;
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onTemperatureChanged(5);
                            }
                            break;
                        case -93:
                            result = 3;
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onTemperatureChanged(3);
                            }
                            break;
                        default:
                            result = data[next];
                    }
                    if (QuinPrinter.this.commandCallback != null) {
                        QuinPrinter.this.commandCallback.onCommand(result);
                        QuinPrinter.this.commandCallback = null;
                    }
                    return next + 1;
                // Charging state: 0x98 (-104) first writes to the printer and then reports false,
                // while 0x99 (-103) reports true.
                case 5:
                    offset = next + 1;
                    switch (data[next]) {
                        case -104:
                            QuinPrinter.this.sendBytes(new byte[]{});
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onChargingChanged(false);
                            }
                            break;
                        case -103:
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onChargingChanged(true);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Only 0x88 (-120) means no paper. Every other value sets hasPaper and reports
                // paper present.
                case 6:
                    offset = next + 1;
                    if (data[next] != -120) {
                        QuinPrinter.this.printerInfo.hasPaper = true;
                        if (QuinPrinter.this.eventListener != null) {
                            QuinPrinter.this.eventListener.onPaperStateChanged(true);
                        }
                    } else {
                        QuinPrinter.this.printerInfo.hasPaper = false;
                        if (QuinPrinter.this.eventListener != null) {
                            QuinPrinter.this.eventListener.onPaperStateChanged(false);
                        }
                    }
                    break;
                // Joins three payload bytes with dots, so 1, 4, 2 gives "1.4.2". Values above 127
                // print as negative numbers because bytes are signed. The type byte and three
                // payload bytes are consumed.
                case 7:
                    byte first = data[next];
                    offset = next + 1;
                    StringBuilder version = new StringBuilder();
                    version.append(first);
                    for (int part = 0; part < 2; part++) {
                        version.append("." + data[offset]);
                        offset++;
                    }
                    QuinPrinter.this.printerInfo.setFirmwareVersion(version.toString());
                    QuinPrinter.this.sendBytes(new byte[]{});
                    break;
                // Copies exactly 18 bytes as the serial, so a chunk with fewer bytes after the
                // type throws and ends parsing. snCallback fires once, and the serial is saved as
                // LastSn.
                case 8:
                    byte[] snBytes = new byte[18];
                    System.arraycopy(data, next, snBytes, 0, 18);
                    String sn = new String(snBytes);
                    QuinPrinter.this.printerInfo.sn = sn;
                    if (QuinPrinter.this.snCallback != null) {
                        QuinPrinter.this.snCallback.onSnReceived(sn);
                        QuinPrinter.this.snCallback = null;
                    }
                    PrinterManager.getContext().getSharedPreferences("Printer", 0).edit().putString("LastSn", sn).apply();
                    QuinPrinter.this.sendBytes(new byte[]{});
                    return next + 18;
                // If a connect is pending and the serial already has 19 characters, success is
                // reported here, before CheckPrintInfoThread's four-second check. Otherwise one
                // more write follows and that check decides.
                case 9:
                    QuinPrinter.this.printerInfo.setPoweroffTime(data[next]);
                    QuinPrinter.this.sendBytes(new byte[]{});
                    QuinPrinter.this.sendBytes(new byte[]{});
                    if (QuinPrinter.this.connectListener != null && QuinPrinter.this.printerInfo.sn.length() == 19) {
                        QuinPrinter.this.connected = true;
                        QuinPrinter.this.connectListener.onConnected();
                        QuinPrinter.this.connectListener = null;
                    } else {
                        QuinPrinter.this.sendBytes(new byte[]{});
                    }
                    return next + 1;
                case 10:
                    // 4 checksum bytes arrive in reverse order
                    byte[] checksum = new byte[4];
                    checksum[3] = data[next];
                    checksum[2] = data[next + 1];
                    checksum[1] = data[next + 2];
                    checksum[0] = data[next + 3];
                    // Reversing puts the bytes in the order needed to compare them with the
                    // intToBytes result held in expectedData.
                    verifyResponse(checksum);
                    return next + 4;
                // Masked with 255 so the value compares unsigned. 184 (0xB8) marks the current job
                // cancelled, which makes PrintWorker skip its remaining copies, and reports busy.
                // 185 reports not busy.
                case 14:
                    offset = next + 1;
                    switch (data[next] & 255) {
                        case 184:
                            if (QuinPrinter.this.currentJob != null) {
                                QuinPrinter.this.currentJob.cancelled = true;
                            }
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onBusyChanged(true);
                            }
                            break;
                        case 185:
                            if (QuinPrinter.this.eventListener != null) {
                                QuinPrinter.this.eventListener.onBusyChanged(false);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Value 12 reports print completion, but only when the PrinterManager printer's
                // settings have a non-empty name. Failures here are logged and ignored.
                case 15:
                    offset = next + 1;
                    if (data[next] == 12) {
                        try {
                            if (QuinPrinter.this.eventListener != null && !"".equals(PrinterManager.getPrinter().getSettings().getName())) {
                                QuinPrinter.this.eventListener.onPrintComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // An unknown type discards the rest of the chunk by returning its length.
                default:
                    offset = data.length;
            }
            return offset;
        }
    }

    /**
     * Four seconds after the link opens, this settles a connect that is still pending. It reports
     * success only if a firmware version, a 19-character serial and a power-off time other than -1
     * have all arrived. Otherwise it closes the link and reports failure. If parser case 9 already
     * succeeded, connectListener is null and nothing happens.
     */
    class CheckPrintInfoThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(4000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (QuinPrinter.this.connectListener != null && QuinPrinter.this.printerInfo != null &&
                QuinPrinter.this.printerInfo.getFirmwareVersion() != null && QuinPrinter.this.printerInfo.getSn() != null &&
                QuinPrinter.this.printerInfo.getSn().length() == 19 && QuinPrinter.this.printerInfo.getPoweroffTime() != -1) {
                QuinPrinter.this.connected = true;
                QuinPrinter.this.connectListener.onConnected();
                QuinPrinter.this.connectListener = null;
            } else if (QuinPrinter.this.connectListener != null) {
                if (QuinPrinter.this.connection != null) {
                    QuinPrinter.this.connection.disconnect();
                }
                QuinPrinter.this.connected = false;
                QuinPrinter.this.connectListener.onConnectFailed();
                QuinPrinter.this.connectListener = null;
            }
        }
    }

    /**
     * Blocks on the queue and prints one job at a time. A job with a bitmap, taken while
     * printerInfo exists, is printed. Anything else, including the job that resetState inserts,
     * clears and nulls the queue, so the loop ends. Exceptions are logged and the loop continues.
     */
    private class PrintWorker extends Thread {
        /**
         * 线程运行方法
         */
        @Override
        public void run() {
            jobs:
            while (QuinPrinter.this.printQueue != null) {
                try {
                    QuinPrinter.this.currentJob = (PrintJob) QuinPrinter.this.printQueue.take();
                    if (QuinPrinter.this.currentJob.getBitmap() != null && QuinPrinter.this.printerInfo != null) {
                        // For each job, the order is: init, density, then feedType sent as the
                        // concentration value, with an extra write when the model name is empty.
                        QuinPrinter.this.sendInitCommand();
                        QuinPrinter.this.setDensity(QuinPrinter.this.currentJob.density);
                        QuinPrinter.this.setConcentration(QuinPrinter.this.currentJob.feedType);
                        if (QuinPrinter.this.model.getName().equals("")) {
                            QuinPrinter.this.sendBytes(new byte[]{});
                        }
                        QuinPrinter.this.toDots(QuinPrinter.this.currentJob.getMargin());
                        QuinPrinter.this.toDots(QuinPrinter.this.currentJob.lineSpacing);
                        int copies = QuinPrinter.this.currentJob.getCopies();
                        // Each copy is rendered afresh. A cancel jumps to the next job, skipping
                        // the closing writes and leaving currentJob set. A disconnect stops the
                        // copies, and the printerInfo checks below then skip the closing writes.
                        for (int i = 0; i < copies; i++) {
                            if (QuinPrinter.this.currentJob.cancelled) {
                                continue jobs;
                            }
                            if (QuinPrinter.this.printerInfo == null) {
                                break;
                            }
                            byte[] nv = QuinPrinter.this.renderPage();
                            QuinPrinter.this.sendBytes(nv);
                            QuinPrinter.this.sendBytes(new byte[]{});
                        }
                        if (QuinPrinter.this.printerInfo != null) {
                            if (QuinPrinter.this.model.getName().equals("")) {
                                QuinPrinter.this.sendBytes(new byte[]{});
                                QuinPrinter.this.sendBytes(new byte[]{});
                                QuinPrinter.this.sendBytes(new byte[]{});
                            } else {
                                QuinPrinter.this.sendBytes(new byte[]{});
                            }
                        }
                        // Without print-callback support, completion is estimated as bitmap height
                        // × model scale × 110 ms; 400 rows at scale 0.5 give 22000 ms. A separate
                        // thread fires onPrintComplete after that sleep. With support, completion
                        // comes from parser case 15.
                        if (QuinPrinter.this.printerInfo != null &&
                            !QuinPrinter.this.printerInfo.supportPrintCallback) {
                            int printTime = (int) ((float) QuinPrinter.this.currentJob.getBitmap().getHeight() * QuinPrinter.this.model.getScale() * 110.0f);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(printTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (QuinPrinter.this.eventListener != null){
                                        QuinPrinter.this.eventListener.onPrintComplete();
                                    }
                                }
                            }).start();
                        }
                        QuinPrinter.this.currentJob = null;
                    } else {
                        QuinPrinter.this.printQueue.clear();
                        QuinPrinter.this.printQueue = null;
                        QuinPrinter.this.printWorker = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
