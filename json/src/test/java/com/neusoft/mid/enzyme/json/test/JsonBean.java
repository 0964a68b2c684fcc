/*
 * Test bean whose defaults come from JsonUtilTest's constants, so a new instance should equal one
 * read from the test JSON. equals and hashCode compare the nested name, gender, flag and byte
 * array by value.
 */
package com.neusoft.mid.enzyme.json.test;

import java.util.Arrays;

/**
 * JsonUtilTest的数据bean，默认值与测试中的jsonData相同.
 */
public class JsonBean {
	public enum Gender {
		MALE, FEMALE
	}

	public static class Name {
		private String first = JsonUtilTest.firstName;
		private String last = JsonUtilTest.lastName;

		public String getFirst() {
			return first;
		}

		public void setFirst(String first) {
			this.first = first;
		}

		public String getLast() {
			return last;
		}

		public void setLast(String last) {
			this.last = last;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Name && first.equals(((Name) o).first) && last.equals(((Name) o).last);
		}

		@Override
		public int hashCode() {
			// Example: first and last strings with hashes 2 and 5 give 2*31+5 = 67.
			return first.hashCode() * 31 + last.hashCode();
		}
	}

	private Name name = new Name();
	/**
	 * valueOf throws IllegalArgumentException when the constant is not MALE or FEMALE, and
	 * construction fails.
	 */
	private Gender gender = Gender.valueOf(JsonUtilTest.gender);
	private boolean verified = Boolean.parseBoolean(JsonUtilTest.verified);
	private byte[] userImage = "Foobar!".getBytes();

	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		this.name = name;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public byte[] getUserImage() {
		return userImage;
	}

	public void setUserImage(byte[] userImage) {
		this.userImage = userImage;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof JsonBean)) {
			return false;
		}
		JsonBean other = (JsonBean) o;
		// The image is compared with Arrays.equals because arrays inherit identity equals.
		return name.equals(other.name) && gender == other.gender && verified == other.verified
				&& Arrays.equals(userImage, other.userImage);
	}

	@Override
	public int hashCode() {
		// verified is left out of the hash, which still gives equal beans equal hashes.
		return name.hashCode() + gender.hashCode() + Arrays.hashCode(userImage);
	}
}
