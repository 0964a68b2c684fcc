/*
 * Collects facts about the running machine: network interface hardware addresses, processor ID
 * lines from dmidecode, the available processor count and the current time. Each method queries
 * the system again on every call. No state is kept besides the OS name read when the class loads.
 * The checkers compare these values with the license properties.
 */
package com.neusoft.mid.honeywell.dongle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class EnvProfile {
	public static final String osName = System.getProperty("os.name");

	public List<String> getMacAddress() throws DongleException {
		List<String> macAddress = new LinkedList<String>();
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
					.getNetworkInterfaces();

			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface nic = networkInterfaces.nextElement();
				// Interfaces without a hardware address give null or an empty array and are
				// skipped.
				byte[] macs = nic.getHardwareAddress();
				if (macs == null || macs.length == 0) {
					continue;
				}
				String mac = "";
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < macs.length; i++) {

					// Masking with 0xFF maps signed bytes to 0..255, and single digits get a
					// leading zero, so bytes -1 and 10 become "ff" and "0a", giving lower-case
					// text like "00:1a:2b:3c:4d:5e".
					mac = Integer.toHexString(macs[i] & 0xFF);

					if (mac.length() == 1) {
						mac = "0" + mac;

					}

					sb.append(mac + ":");

				}

				// drop the trailing separator
				mac = sb.toString();
				mac = mac.substring(0, mac.length() - 1);

				macAddress.add(mac);
			}
		} catch (SocketException e) {

			throw new DongleException(e);

		}
		return macAddress;
	}

	public List<String> getCpuList() throws DongleException {
		List<String> cpus = new LinkedList<String>();

		// Runs through bash so the pipe to grep works; each output line becomes one trimmed entry.
		String[] shell = { "/bin/bash", "-c", "dmidecode -t processor|grep ID" };

		try {
			Process process = Runtime.getRuntime().exec(shell);
			process.waitFor();

			InputStream inputStream = process.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			while ((line = br.readLine()) != null) {
				cpus.add(line.trim());

			}
		} catch (Exception e) {
			throw new DongleException(e);

		}
		return cpus;
	}

	public int getProcessorSize() {
		return Runtime.getRuntime().availableProcessors();
	}

	public long getDatetime() {
		long currentTimeMillis = System.currentTimeMillis();

		return currentTimeMillis;
	}

}
