/*
 * Runs one request/response exchange over TCP on its own thread. run connects with a 10 second
 * timeout, sends the constructor's string once, waits for one reply line and then closes
 * everything. Each step is reported to the given Handler as a Message whose what is a MessageType
 * ordinal. On success the order is CONNECTED, SEND, DATA or READ_TIMEOUT, then DISCONNECTED; a
 * failed connect sends only CONNECTE_ERROR.
 */
package kr.co.calleno.roommanagementsystem;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

public class SimpleSocket extends Thread {
    public enum MessageType {
      /*
        소켓의 상태를 알리기 위한 핸들러 메시지 내용
    */
        SIMSOCK_CONNECTED,      /* 소켓 연결됨*/
        SIMSOCK_DATA,            /* 소켓 데이터*/
        SIMSOCK_DISCONNECTED,    /*소켓 연결 종료*/
        SIMSOCK_SEND,           /* 소켓 데이터 전송*/
        SIMSOCK_CONNECTE_ERROR,  /* 서버 접속 에러*/
        SIMSOCK_READ_TIMEOUT     /*데이터 수신 타임아웃 */
    }

    //핸들러에서 메시지 종류를 판단하는 데 사용됨
    public static class MessageTypeClass {
        /**
         * These values equal the ordinals of the MessageType constants, which makeMessage sends.
         * Reordering the enum breaks handlers that compare against these ints.
         */
        public final static int SIMSOCK_CONNECTED = 0;          /* 소켓  연결됨*/
        public final static int SIMSOCK_DATA = 1;               /*소켓 데이터*/
        public final static int SIMSOCK_DISCONNECTED = 2;       /*소켓 연결 종료*/
        public final static int SIMSOCK_SEND = 3;               /* 소켓 데이터 전송*/
        public final static int SIMSOCK_CONNECTE_ERROR = 4;     /* 서버 접속 에러*/
        public final static int SIMSOCK_READ_TIMEOUT = 5;       /*데이터 수신 타임아웃 */
    }

    private String				mAddr = "localhost";	/*서버 IP 주소*/
    private int 				mPort = 9999;			/* 서버 포트*/
    /**
     * Written by the socket thread and read from other threads through isConnected.
     */
    private volatile boolean		mConnected = false;		/*접속 상태*/
    private Handler				mHandler = null;		/*메시지를 전달할 핸들러*/
    private String              mSendString = "";    // 전송할 문자열

    private Socket 				mSocket;

    private BufferedWriter      buffSend;

    private BufferedReader      buffRecv;
    //mHandler에 메시지 전송
    private void makeMessage(MessageType what,Object obj){
        // Message.obtain reuses a pooled message; what carries the enum's ordinal.
        Message msg = Message.obtain();
        msg.what = what.ordinal();
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }


    /**
     * mString is sent exactly once, right after the connection succeeds.
     */
    public SimpleSocket(String addr, int port, Handler handler, String mString) {
        mAddr = addr;
        mPort = port;
        mHandler = handler;
        mSendString = mString;
    }

    private boolean connect(String ip, int port) {
        try {
            SocketAddress sockaddr = new InetSocketAddress(InetAddress.getByName(ip), port);
            mSocket = new Socket();
            // The 10 second read timeout makes readLine throw SocketTimeoutException instead of
            // blocking forever.
            mSocket.setSoTimeout( 10000 /* milliseconds */ );
            mSocket.connect(sockaddr, 10000 );
        }
        catch (SocketTimeoutException  e) {
            System.out.println(e);
            e.printStackTrace();
            return  false;
        }
        catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
            return false;
        }

        return true;
    }
    /**
     * Reads lines until one arrives or timeoutMillis passes, and posts it as SIMSOCK_DATA. The
     * string parameter is only a local variable, so the caller's copy stays unchanged. If no line
     * arrives in time, IOException is thrown. Timeouts from readLine propagate directly. The
     * return value is always 0.
     */
    public int readInputStreamWithTimeout(BufferedReader is, String string, int timeoutMillis)
            throws IOException {
        int bufferOffset = 0;
        long maxTimeMillis = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < maxTimeMillis) { /* Loop until a line is received or the time is up*/
            string =is.readLine();
            if(string!=null){
                makeMessage(MessageType.SIMSOCK_DATA,string);
                break;
            }
        }

        if(string==null) throw new IOException();
        return bufferOffset;
    }
   //소켓의 실행부
    public void run() {
        if (!connect(mAddr, mPort)){
            makeMessage(MessageType.SIMSOCK_CONNECTE_ERROR,"");
            return;
        }
        if(mSocket==null) return;

        try {
            // Both directions use the euc-kr charset, so the server must use the same encoding.
            buffRecv = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "euc-kr") );
            buffSend = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "euc-kr") );

        } catch (IOException e) {
            e.printStackTrace();
        }

        mConnected = true;

        makeMessage(MessageType.SIMSOCK_CONNECTED,"");
        sendString(mSendString);
        makeMessage(MessageType.SIMSOCK_SEND,mSendString);

        // 데이터 읽기 루프
        Log.d("SimpleSocket", "socket_thread loop started");

        String string = null;
        try {

            // Only one reply line is read; the connection closes afterwards.
            readInputStreamWithTimeout(buffRecv, string,10000);
        } catch (IOException  e) {
            // Any read failure, including end of stream and socket timeout, is reported as
            // READ_TIMEOUT. DISCONNECTED still follows.
            makeMessage(MessageType.SIMSOCK_READ_TIMEOUT,"");
            e.printStackTrace();
        }

        makeMessage(MessageType.SIMSOCK_DISCONNECTED,"");
        Log.d("SimpleSocket", "socket_thread loop terminated");
        try {
            buffRecv.close();
            buffSend.close();
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mConnected = false;
    }

    /**
     * mConnected is volatile, so the read needs no lock, but the method is synchronized anyway.
     */
    synchronized public boolean isConnected() {
        return mConnected;
    }

    public void sendString(String string) {

        try {
            // With autoflush on, println writes the string plus the platform line separator and
            // flushes at once. Any exception is swallowed, so a failed send is not reported.
            PrintWriter out = new PrintWriter(buffSend, true);
            out.println(string);
         } catch (Exception e) {
        }
    }

}
