/*
 * Walks the device's network interfaces in enumeration order and formats the first non-loopback
 * IPv6 address as name&address/prefix;, returning the bare separators when none is found or when a
 * SocketException occurs.
 */
package com.ralnoria.common.util;

import java.net.Inet6Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * desc : IPv6地址
 */
public class GetIPv6Address {

    /**
     * "网卡名&地址/前缀长度;" (第一个非回环IPv6地址), 没有时为"&/;"
     */
    public String getIpv6AddrString() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    // Link-local addresses are not loopback, so they qualify; getHostAddress can
                    // carry a %scope suffix, as in wlan0&fe80::1%wlan0/64;.
                    if (ia.getAddress() instanceof Inet6Address && !ia.getAddress().isLoopbackAddress()) {
                        return ni.getName() + "&" + ia.getAddress().getHostAddress() + "/" + ia.getNetworkPrefixLength() + ";";
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "&/;";
    }
}
