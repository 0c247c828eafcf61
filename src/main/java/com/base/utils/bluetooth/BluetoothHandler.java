/*
 * An Android Handler that turns messages keyed by the MESSAGE_* codes into calls on abstract
 * callbacks, which subclasses implement. As with any Handler, the callbacks run on the thread of
 * the Looper it is bound to. Senders must follow the layout handleMessage expects. arg1 carries
 * the state for MESSAGE_STATE_CHANGE and the byte count for MESSAGE_READ, obj carries byte arrays
 * or the connecting address, and the device name and toast text travel in the Bundle under
 * DEVICE_NAME and TOAST.
 */
package com.base.utils.bluetooth;

import android.os.Handler;
import android.os.Message;

public abstract class BluetoothHandler extends Handler {
	/**
     * Bluetooth 连接异常
     */
    public final static int MESSAGE_CONNECTION_FAILURE = 6;
    /**
     * Bluetooth 连接丢失
     */
    public final static int MESSAGE_CONNECTION_LOST = 7;
    /**
     * 消息已经正确读取
     */
    public final static int MESSAGE_READ = 2;
    /**
     * 状态改变
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * 远程设备名称
     */
    public static final int MESSAGE_DEVICE_NAME = 4;
    /**
     * 消息已经送出
     */
    public final static int MESSAGE_WRITE = 3;
    /**
     * 提示语
     */
    public static final int MESSAGE_TOAST = 5;
    /**
     * 刷新打印机标示
     */
    public static final int MESSAGE_FLUSH = 8;
    
    /**
     * 设备名称的键
     */
    public static final String DEVICE_NAME = "device_name";


    @Override
    public void handleMessage(Message msg) {
        // Codes not listed below are ignored.
        switch (msg.what) {
            // 状态改变
            case MESSAGE_STATE_CHANGE:
                // arg1 values other than 0 to 3 produce no callback.
                switch (msg.arg1) {
                    // 已经连接
                    case 3:
                        connected();
                        break;
                    // 连接中
                    case 2:
                    	// msg.obj must be non-null here, otherwise toString throws
                    	// NullPointerException.
                    	connecting(msg.obj.toString());
                        break;
                    // 等待连接
                    case 1:
                    	listening();
                        break;
                    // 无状态
                    case 0:
                    	none();
                        break;
                }
                
                break;
            // 消息已经送出
            case MESSAGE_WRITE:
                byte[] writeBuf = (byte[]) msg.obj;
                // Decodes the whole array with the platform default charset.
                writeMessage(new String(writeBuf));
                break;
            // 消息已经正确读取
            case MESSAGE_READ:
                byte[] readBuf = (byte[]) msg.obj;
                // Only the first arg1 bytes are decoded, so a larger reused buffer contributes no
                // stale bytes. With a 1024-byte buffer and arg1 = 5, five bytes become text.
                readMessage(new String(readBuf, 0, msg.arg1));
                break;
            // 连接了远程设备
            case MESSAGE_DEVICE_NAME:
            	// Bundle.getString returns null when the key is absent, and that null is passed
            	// on.
            	connectedToDevice(msg.getData().getString(DEVICE_NAME));
                break;
            // 提示语
            case MESSAGE_TOAST:
            	toast(msg.getData().getString(TOAST));
                break;
            // 连接异常
            case MESSAGE_CONNECTION_FAILURE:
            	connectionFailure();
                break;
            // 连接丢失
            case MESSAGE_CONNECTION_LOST:
            	connectionLost();
                break;
            // 刷新打印机状态
            case MESSAGE_FLUSH:
            	flush();
                break;
        }
    }

    /**
     * 打印机刷新标示
     */
    public abstract void flush();

    /**
     * 提示语
     */
    public abstract void toast(String str);

    /**
     * 连接了远程设备
     */
    public abstract void connectedToDevice(String str);

    /**
     * 状态改变 - 无状态
     */
    public abstract void none();

    /**
     * 状态改变 - 等待有连接
     */
    public abstract void listening();

    /**
     * 状态改变 - 已经连接
     */
    public abstract void connected();

    /**
     * 状态改变 - 连接中
     */
    public abstract void connecting(String deviceAddr);

    /**
     * 连接丢失
     */
    public abstract void connectionLost();

    /**
     * Bluetooth 连接异常
     */
    public abstract void connectionFailure();

    /**
     * 消息已经正确读取
     */
    public abstract void readMessage(String content);

    /**
     * 消息已经送出
     */
    public abstract void writeMessage(String content);

    /**
     * This key is read by the MESSAGE_TOAST case, so senders must use the same string.
     */
    public static final String TOAST = "toast";
}
