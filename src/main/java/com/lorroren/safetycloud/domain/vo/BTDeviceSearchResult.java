/*
 * Wraps one scanned Bluetooth LE device and its GATT connection, and sends the app's last known
 * location to that device. connect() either reuses an open GATT handle or opens a new one. The
 * callback starts service discovery once the link is up, and a successful discovery hands the
 * service list to displayGattServices. That method finds one fixed service and characteristic and
 * writes the text built by locToStr. The gatt field is shared by the public methods and the
 * callback: disconnect() and a disconnect event both close the handle and clear the field, so the
 * next connect() starts a fresh connection. context and device must be set before the first
 * connect().
 */
package com.lorroren.safetycloud.domain.vo;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.domain.UserInfo;
import com.lorroren.safetycloud.domain.base.SCLatLng;

import java.util.List;

@TargetApi(18)
public class BTDeviceSearchResult {

    boolean isMonitorLost;
    boolean beRefreshed;
    Context context;
    BluetoothDevice device;
    /**
     * Null whenever no connection is held; set by connect() and cleared by disconnect() or by the
     * callback on a disconnect event.
     */
    BluetoothGatt gatt;
    boolean isbonded;
    UserInfo userInfo;
    boolean ifOther;

    public boolean isIfOther() {
        return ifOther;
    }

    public void setIfOther(boolean ifOther) {
        this.ifOther = ifOther;
    }

    public boolean isBeRefreshed() {
        return beRefreshed;
    }

    public void setBeRefreshed(boolean beRefreshed) {
        this.beRefreshed = beRefreshed;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isbonded() {
        return isbonded;
    }

    public void setIsbonded(boolean isbonded) {
        this.isbonded = isbonded;
    }

    public boolean isMonitorLost() {
        return isMonitorLost;
    }

    public void setIsMonitorLost(boolean isMonitorLost) {
        this.isMonitorLost = isMonitorLost;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnect() {
        // close() after disconnect() releases the client, and clearing the field makes the next
        // connect() open a new connection instead of reusing a closed handle.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /***
     * 连接设备并写入当前位置
     */
    public void connect() {
        // 已经连接就直接处理服务列表
        if (gatt != null) {
            // With a handle already held, no new discovery is run and the write uses whatever
            // service list the handle holds now; if discovery has not completed yet that list is
            // empty and nothing is written.
            displayGattServices(gatt, gatt.getServices());
        } else {
            // autoConnect is false, so this is a direct connection attempt; the handle is stored
            // at once, before any callback runs, so a second connect() call in the meantime takes
            // the reuse branch above.
            gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    // Any state other than disconnected is taken as connected and starts
                    // discovery, whose result arrives in onServicesDiscovered.
                    if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                        Log.i("ffei", "connected");
                        gatt.discoverServices();
                    } else {
                        gatt.close();
                        // The field is cleared only if it still refers to this handle, so a newer
                        // connection opened after this one is not dropped.
                        if (BTDeviceSearchResult.this.gatt == gatt) {
                            BTDeviceSearchResult.this.gatt = null;
                        }
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    // A failed discovery writes nothing and leaves the connection open.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (gatt != null) {
                            displayGattServices(gatt, gatt.getServices());
                        }
                    }
                    super.onServicesDiscovered(gatt, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    // This callback and the two below only log; they change no state.
                    Log.i("ffei", "onCharacteristicWrite" + characteristic.getValue().toString());
                    super.onCharacteristicWrite(gatt, characteristic, status);
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    Log.i("ffei", characteristic.getValue().toString() + "1111");
                    super.onCharacteristicRead(gatt, characteristic, status);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    Log.i("ffei", characteristic.getValue().toString() + "2222");
                    super.onCharacteristicChanged(gatt, characteristic);
                }
            });
        }
    }


    /***
     * 遍历服务列表, 找到指定特征值后写入自己最后的经纬度
     */

    @TargetApi(18)
    private void displayGattServices(BluetoothGatt gatt, List<BluetoothGattService> gattServices) {
        // A null list ends the call without writing anything.
        if (gattServices == null) return;

        // 循环服务列表, 获取想要通信的一个服务
        for (BluetoothGattService gattService : gattServices) {
            // UUIDs are matched as lowercase strings, the form UUID.toString produces; every
            // matching characteristic in every matching service gets a write.
            if (gattService.getUuid().toString().equals("0000a100-0000-1000-8000-00805f9b34fb")) {
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().equals("0000a101-0000-1000-8000-00805f9b34fb")) {
                        //得到了正确的服务, 以及该服务下指定的特征值
                        SCLatLng mLatLng = AppCache.getInstance().getMyLastLocation();
                        byte[] myByte = locToStr(mLatLng).getBytes();
                        // Enables notification delivery on the local side only, so
                        // onCharacteristicChanged can fire; no descriptor is written to the device
                        // here.
                        gatt.setCharacteristicNotification(gattCharacteristic, true);
                        gattCharacteristic.setValue(myByte);
                        gatt.writeCharacteristic(gattCharacteristic);
                    }
                }
            }
        }

    }


    /**
     * 将位置格式化为 *LOC#纬度#经度#
     */
    public String locToStr(SCLatLng mLatLng) {
        // The doubles use Java's default string form, e.g. lat 31.2 and lng 121.5 give
        // *LOC#31.2#121.5#; a null argument throws NullPointerException.
        return "*LOC#" + mLatLng.getLat() + "#" + mLatLng.getLng() + "#";
    }

}
