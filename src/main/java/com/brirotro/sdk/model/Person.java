/*
 * Describes a person with identity fields, body measures and gender and ethnicity codes, and
 * derives a string key from the identifying fields. Both nested enums decode integers by
 * declaration order and fall back to their first constant.
 */
package com.brirotro.sdk.model;

import java.io.Serializable;

public class Person implements Serializable {

	public String id;
	public String name;
	public Integer age;
	public Gender gender;
	public Ethnicity ethnicity;
	public Integer height;
	public Integer weight;
	public String position;

	/**
	 * position is not taken here and stays null until it is assigned directly.
	 */
	public Person(String id, String name, int age, Gender gender, int height, int weight, Ethnicity ethnicity) {
		this.id = id;
		this.name = name;
		this.age = age;
		this.gender = gender;
		this.height = height;
		this.weight = weight;
		this.ethnicity = ethnicity;
	}

	/**
	 * Joins id, name, age, gender and ethnicity with underscores, so id "7", name "x", age 30, M
	 * and W give 7_x_30_M_W; height, weight and position play no part. gender and ethnicity must
	 * be non-null, or the toString calls throw NullPointerException.
	 */
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(id).append("_")
				.append(name).append("_")
				.append(age).append("_")
				.append(gender.toString()).append("_")
				.append(ethnicity.toString());
		return sb.toString();
	}

	public enum Ethnicity {
		A, B, H, N, P, W;

		public String toFullString() {
			switch (this) {
				case A:
					return "Asian";
				case B:
					return "Black";
				case H:
					return "Hispanic";
				case N:
					return "Native American";
				case P:
					return "Pacific Islander";
				case W:
					return "White";
			}
			return null;
		}

		/**
		 * Looks up by ordinal: 0 gives A and 5 gives W, and anything outside 0..5 gives A.
		 * Reordering the constants changes how stored numbers decode.
		 */
		public static Ethnicity valueOf(int value) {
			for (Ethnicity ethnicity : Ethnicity.values()) {
				if (ethnicity.ordinal() == value)
					return ethnicity;
			}
			return A;
		}
	}

	public enum Gender {
		F,
		M;

		public String toFullString() {
			switch (this) {
				case F:
					return "Female";
				case M:
					return "Male";
			}
			return null;
		}

		/**
		 * 0 gives F, 1 gives M, and any other value falls back to F.
		 */
		public static Gender valueOf(int value) {
			for (Gender gender : Gender.values()) {
				if (gender.ordinal() == value)
					return gender;
			}
			return F;
		}
	}

	@Override
	public String toString() {
		return "Person{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", age=" + age +
				", gender=" + gender +
				", ethnicity=" + ethnicity +
				", height=" + height +
				", weight=" + weight +
				", position='" + position + '\'' +
				'}';
	}
}
