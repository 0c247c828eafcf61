/*
 * Keeps at most one RFCOMM serial link to a remote device and reports every change through the
 * handler. connect() calls stop(), then starts a worker thread that creates and connects the
 * socket and stays inside connected(), reading until the stream fails. The fields socket, out,
 * state and connectId are shared by the caller and worker threads and change only under the
 * instance lock. A worker compares its own id or socket with them, so an attempt that has been
 * replaced closes quietly and sends no failure or loss message.
 */
package com.base.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙串口(SPP)连接服务：连接远程设备（如蓝牙打印机）、收发数据，
 * 状态和数据通过 handler 按 BluetoothHandler 的消息码通知
 */
public class BluetoothService {
    /** 串口服务(SPP)的标准UUID */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** 无连接 */
    private static final int STATE_NONE = 0;
    /** 连接中 */
    private static final int STATE_CONNECTING = 2;
    /** 已连接 */
    private static final int STATE_CONNECTED = 3;

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler handler;
    private int state = STATE_NONE;
    private BluetoothSocket socket;
    private OutputStream out;
    /**
     * Generation counter. stop() increments it, so a worker whose captured id no longer matches
     * knows a newer connect or stop has taken over.
     */
    private int connectId;

    public BluetoothService(Handler handler) {
        this.handler = handler;
    }

    /**
     * Posts MESSAGE_STATE_CHANGE with the new state as arg1 and obj as payload: the address while
     * connecting, otherwise null.
     */
    private synchronized void setState(int state, Object obj) {
        this.state = state;
        handler.obtainMessage(BluetoothHandler.MESSAGE_STATE_CHANGE, state, -1, obj).sendToTarget();
    }

    /**
     * 在后台线程连接指定地址的设备，连上后开始接收数据
     */
    public synchronized void connect(final String address) {
        // stop() closes the old socket and increments connectId before the id is captured, so any
        // older worker now sees a mismatch.
        stop();
        final int id = connectId;
        setState(STATE_CONNECTING, address);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    BluetoothDevice device = adapter.getRemoteDevice(address);
                    adapter.cancelDiscovery();
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // The socket is published before the blocking connect so stop() can close it
                    // and abort the connect. If a newer attempt already took over, the fresh
                    // socket is closed without any message.
                    synchronized (BluetoothService.this) {
                        if (id != connectId) {
                            close(s);
                            return;
                        }
                        socket = s;
                    }
                    s.connect();
                    connected(s, device.getName());
                } catch (IOException e) {
                    close(s);
                    // A mismatched id means stop() or a newer connect caused this failure, so
                    // nothing is reported. Otherwise the fields are cleared and STATE_NONE is
                    // posted, then MESSAGE_CONNECTION_FAILURE.
                    synchronized (BluetoothService.this) {
                        if (id != connectId) {
                            return;
                        }
                        socket = null;
                        out = null;
                    }
                    setState(STATE_NONE, null);
                    handler.sendEmptyMessage(BluetoothHandler.MESSAGE_CONNECTION_FAILURE);
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread and does not return while the link lives: it publishes the output
     * stream, posts the device name and STATE_CONNECTED, then loops on reads.
     */
    private void connected(BluetoothSocket s, String deviceName) throws IOException {
        final InputStream in = s.getInputStream();
        synchronized (this) {
            if (socket != s) {
                return;
            }
            socket = s;
            out = s.getOutputStream();
        }
        Message msg = handler.obtainMessage(BluetoothHandler.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(BluetoothHandler.DEVICE_NAME, deviceName);
        msg.setData(bundle);
        handler.sendMessage(msg);
        setState(STATE_CONNECTED, null);

        // Each read posts arg1 = byte count with a clone of the whole 1024-byte buffer. For
        // example, a 10-byte read sends an array whose first 10 bytes are new. The clone stops the
        // next read from overwriting data the handler has not handled yet.
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int len = in.read(buffer);
                // End of stream becomes an IOException so it takes the same connection-lost path
                // as a read error.
                if (len < 0) {
                    throw new IOException("end of stream");
                }
                handler.obtainMessage(BluetoothHandler.MESSAGE_READ, len, -1, buffer.clone()).sendToTarget();
            }
        } catch (IOException e) {
            // If the socket is no longer s, stop() caused the loss and has already closed it, so
            // nothing more is sent.
            synchronized (this) {
                if (socket != s) {
                    return; // stop() 主动断开
                }
                socket = null;
                out = null;
            }
            close(s);
            setState(STATE_NONE, null);
            handler.sendEmptyMessage(BluetoothHandler.MESSAGE_CONNECTION_LOST);
        }
    }

    /**
     * 按顺序发送全部数据块，发完后通知刷新；未连接时不发送
     */
    public void write(List<byte[]> data) {
        OutputStream o;
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            // out is copied under the lock, but the writes run outside it, so a slow device does
            // not block connect or stop.
            o = out;
        }
        try {
            // Each chunk is echoed as MESSAGE_WRITE. The first IOException skips the remaining
            // chunks and the flush and posts MESSAGE_TOAST instead.
            for (byte[] bytes : data) {
                o.write(bytes);
                handler.obtainMessage(BluetoothHandler.MESSAGE_WRITE, -1, -1, bytes).sendToTarget();
            }
            o.flush();
            handler.sendEmptyMessage(BluetoothHandler.MESSAGE_FLUSH);
        } catch (IOException e) {
            Message msg = handler.obtainMessage(BluetoothHandler.MESSAGE_TOAST);
            Bundle bundle = new Bundle();
            bundle.putString(BluetoothHandler.TOAST, "打印数据发送失败");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * 断开连接
     */
    private synchronized void stop() {
        // The fields are cleared before the close, so the worker that gets the resulting
        // IOException stays quiet. STATE_NONE is posted only if the state changes.
        BluetoothSocket s = socket;
        socket = null;
        out = null;
        connectId++;
        close(s);
        if (state != STATE_NONE) {
            setState(STATE_NONE, null);
        }
    }

    private static void close(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }
}
