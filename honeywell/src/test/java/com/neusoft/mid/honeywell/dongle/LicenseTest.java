/*
 * Makes licences by writing key=value text and encrypting it through Generator's main. It checks
 * that Generator uses the key passed, that Authentication accepts only an existing file under its
 * own cipher code, and that License.authMachine refuses each failing check.
 */
package com.neusoft.mid.honeywell.dongle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.mid.encryp.DesUtils;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every licence made here is one that the checks refuse.
 */
public class LicenseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** writes the licence text and encrypts it with Generator's main, as a vendor would */
	static File licence(File dir, String text, String key) throws Exception {
		// Each call overwrites licence.properties in dir; the encrypted copy is the same path with
		// .encryp appended.
		File plain = new File(dir, "licence.properties");
		FileWriter writer = new FileWriter(plain);
		writer.write(text);
		writer.close();
		Generator.main(new String[] { plain.getPath(), key });
		return new File(plain.getPath() + ".encryp");
	}

	@Test
	public void generatorWritesTheFileEncryptedWithTheKey() throws Exception {
		File encrypted = licence(folder.getRoot(), "authWeb=true\n", "vendorKey");
		byte[] bytes = new SourceLoader().getLicenseContent(encrypted);
		// The property name must not show in the file, and decrypting with the same key gives the
		// text back byte for byte.
		assertFalse(new String(bytes).contains("authWeb"));
		assertArrayEquals("authWeb=true\n".getBytes(), new DesUtils("vendorKey").decrypt(bytes));
	}

	@Test
	public void authenticationDecryptsWithTheDefaultCipherCode() throws Exception {
		Authentication auth = new Authentication();
		// Encrypted with Authentication's own cipher code, so init decrypts it; authWeb=true then
		// fails authMachine.
		auth.setLicenseFilename(licence(folder.getRoot(), "authWeb=true\n", auth.getCipherCode()).getPath());
		auth.init();
		assertFalse(auth.authMachine());

		auth.setLicenseFilename(new File(folder.getRoot(), "missing").getPath());
		try {
			auth.init();
			fail("a missing licence file was read");
		} catch (DongleException e) {
			assertTrue(e.getMessage().contains("is not exists"));
		}
		// A file encrypted under another key is refused by init.
		auth.setLicenseFilename(licence(folder.getRoot(), "authWeb=true\n", "otherKey").getPath());
		try {
			auth.init();
			fail("a licence under another key was read");
		} catch (DongleException e) {
			// refused
		}
	}

	private static boolean auth(String text) throws Exception {
		License license = new License();
		// setDecryptBytes skips decryption, so the text is the licence exactly as checked.
		license.setDecryptBytes(text.getBytes());
		return license.authMachine(new EnvProfile());
	}

	@Test
	public void authMachineRefusesEachFailingCheck() throws Exception {
		// One failing check each: a date window in 2000, a fixed MAC, a CPU size of 0, the web
		// item, and an unparsable begin date.
		assertFalse(auth("authDate=true\nbegin=20000101000000\nend=20010101000000\n"));
		assertFalse(auth("authMac=true\nmac=00:00:5e:00:53:00\n"));
		assertFalse(auth("authCpuSize=true\ncpuSize=0\n"));
		assertFalse(auth("authWeb=true\n"));
		assertFalse(auth("authDate=true\nbegin=garbage\n"));
	}

	@Test
	public void checkMacAndCheckCpuReadTheLicence() throws Exception {
		License license = new License();
		license.setDecryptBytes("authWeb=true\nmac=aa:bb:cc:dd:ee:ff\ncpu=ID: 00 01\n".getBytes());
		// aa:bb:cc and 00 01, parts of the licence values, are accepted; 11:22 and FF are
		// rejected. authWeb still fails the machine.
		assertTrue(license.checkMac("aa:bb:cc"));
		assertFalse(license.checkMac("11:22"));
		assertTrue(license.checkCpu("00 01"));
		assertFalse(license.checkCpu("FF"));
		assertEquals(false, license.authMachine(new EnvProfile()));
	}
}
