/*
 * Holds a license's encrypted and decrypted content and decides whether the machine may run. The
 * decrypted bytes are parsed once, lazily, as Java properties. authMachine then runs five checkers
 * in fixed order over those properties and the machine profile. setDecryptBytes must be called
 * before any check. Once the properties are loaded, later changes to the bytes have no effect.
 */
package com.neusoft.mid.honeywell.dongle;

import com.neusoft.mid.honeywell.dongle.impls.CpuIDChecker;
import com.neusoft.mid.honeywell.dongle.impls.CpuSizeChecker;
import com.neusoft.mid.honeywell.dongle.impls.DateChecker;
import com.neusoft.mid.honeywell.dongle.impls.MacChecker;
import com.neusoft.mid.honeywell.dongle.impls.WebChecker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

public class License {

	private Properties properties = new Properties();
	private byte[] encryptBytes = null;
	private String encryptString = null;
	private byte[] decryptBytes = null;
	private String decryptString = null;
	/**
	 * Set after the first successful load so later calls reuse the parsed properties.
	 */
	private boolean initFlag = false;
	private Checker cpuIDChecker = new CpuIDChecker();
	private Checker cpuSizeChecker = new CpuSizeChecker();
	private Checker dateChecker = new DateChecker();
	private Checker macChecker = new MacChecker();
	private Checker webChecker = new WebChecker();

	/**
	 * license授权验证
	 * @param envProfile
	 * @return
	 * @throws DongleException 
	 */
	public boolean authMachine(EnvProfile envProfile) throws DongleException  {
		boolean rv = true;
		try {
			init();
			
			rv = cpuIDChecker.check(envProfile, properties);
			
			// Each && short-circuits, so after the first failing checker the rest do not run.
			rv = rv && cpuSizeChecker.check(envProfile, properties);
			
			rv = rv && dateChecker.check(envProfile, properties);
			
			rv = rv && macChecker.check(envProfile, properties);
			
			rv = rv && webChecker.check(envProfile, properties);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from loading or from a checker, is printed and reported as a denial
			// rather than thrown.
			rv = false;
		}

		return rv;
	}


	private void init() throws IOException {

		if (initFlag) {
			// 多次调用将不再执行
			return;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(decryptBytes);
		properties.load(bais);
		
		initFlag = true;

	}

	public boolean checkMac(String mac) throws IOException {
		init();
		String authMac = properties.getProperty("mac", "");
		// This is a substring match, so with mac "aa:bb:cc:dd:ee:01,aa:bb:cc:dd:ee:02" either
		// address passes. The comparison is case-sensitive, and an empty argument always matches.
		boolean contains = authMac.contains(mac);
		return contains;

	}

	public boolean checkCpu(String cpu) throws IOException {
		init();
		String authCpu = properties.getProperty("cpu", "");
		boolean contains = authCpu.contains(cpu);
		return contains;

	}

	public byte[] getEncryptBytes() {
		return encryptBytes;
	}

	public void setEncryptBytes(byte[] encryptBytes) {
		this.encryptBytes = encryptBytes;
	}

	public String getEncryptString() {
		return encryptString;
	}

	public void setEncryptString(String encryptString) {
		this.encryptString = encryptString;
	}

	public byte[] getDecryptBytes() {
		return decryptBytes;
	}

	public void setDecryptBytes(byte[] decryptBytes) {
		this.decryptBytes = decryptBytes;
	}

	public String getDecryptString() {
		return decryptString;
	}

	public void setDecryptString(String decryptString) {
		this.decryptString = decryptString;
	}

}
