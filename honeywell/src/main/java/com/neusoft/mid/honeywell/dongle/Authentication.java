/*
 * Loads an encrypted license file, DES-decrypts it with the cipher code, and stores both forms in
 * a License. That License then checks this machine through an EnvProfile. Set the filename,
 * loader, cipher code or profile first, then call init, then authMachine. If authMachine runs
 * before init, the License has no decrypted bytes.
 */
package com.neusoft.mid.honeywell.dongle;

import com.neusoft.mid.encryp.DesUtils;

import java.io.File;
import java.io.IOException;

public class Authentication {

	private String licenseFilename = "auth.conf";
	private File licenseFile = null;
	private License license = new License();
	private SourceLoader loader = new SourceLoader();
	private String cipherCode = "changeme";
	private EnvProfile propfile = new EnvProfile();

	public Authentication() throws IOException, DongleException {
	}

	public void init() throws DongleException, IOException {
		// The name is resolved against the process working directory unless it is absolute.
		licenseFile = new File(licenseFilename);
		if (!licenseFile.exists()) {
			throw new DongleException("License Filename[" + licenseFilename + "] is not exists.");
		}

		byte[] encryptBytes = loader.getLicenseContent(licenseFile);
		license.setEncryptBytes(encryptBytes);
		license.setEncryptString(new String(encryptBytes));

		byte[] decryptBytes = null;
		try {
			DesUtils des = new DesUtils(cipherCode);

			decryptBytes = des.decrypt(encryptBytes);

		} catch (Exception e) {
			// Any exception from building or running the cipher reaches the caller as a
			// DongleException wrapping the cause.
			throw new DongleException(e);
		}

		license.setDecryptBytes(decryptBytes);
		license.setDecryptString(new String(decryptBytes));
	}

	public boolean authMachine() throws IOException, DongleException {
		return license.authMachine(propfile);
	}
	public String getLicenseFilename() {
		return licenseFilename;
	}

	public void setLicenseFilename(String licenseFilename) {
		this.licenseFilename = licenseFilename;
	}

	public SourceLoader getLoader() {
		return loader;
	}

	public void setLoader(SourceLoader loader) {
		this.loader = loader;
	}

	public EnvProfile getPropfile() {
		return propfile;
	}

	public void setPropfile(EnvProfile propfile) {
		this.propfile = propfile;
	}

	public String getCipherCode() {
		return cipherCode;
	}

	public void setCipherCode(String cipherCode) {
		this.cipherCode = cipherCode;
	}

}
