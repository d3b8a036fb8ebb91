/*
 * Holds one set of per-day wellness summary numbers as a plain mutable data holder. Every field is
 * public and also has a getter and setter pair that reads or writes that same field directly, so
 * both access paths always see the same value. Nothing is derived or validated here: each value is
 * whatever the caller last stored, and a new instance starts with every field at zero, so zero
 * cannot be told apart from a value never set.
 */
package com.brirotro.sdk.repository.model.event;

public class WellnessDailyStats {
  /**
   * Heart rate summary is kept as whole numbers; nothing checks that lowest is at most average or
   * that average is at most highest, so callers must fill all three consistently.
   */
  public int averageHeartRate;
  public int lowestHeartRate;
  public int highestHeartRate;

  public int averageRespirationRate;
  public int lowestRespirationRate;
  public int highestRespirationRate;

  /**
   * Recover, stress, sleep and calorie values are doubles while their minute counts are ints, so
   * fractional parts survive only in the double fields.
   */
  public double dailyRecover;
  public int recoverMinutes;
  public double lowestRecover;
  public double highestRecover;

  public double sleepRecover;
  /**
   * Sleep duration is a double whose unit is not fixed by this code, so producers and readers must
   * agree on one.
   */
  public double sleepDuration;

  public double dailyStress;
  public int stressMinutes;
  public double lowestStress;
  public double highestStress;

  /**
   * Active calories and its lowest and highest bounds are independent fields; setting one never
   * updates the others.
   */
  public double activeCalories;
  public double lowestCalories;
  public double highestCalories;
  public int activeMinutes;

  /**
   * The accessors below add no logic; each setter stores its argument unchanged, so negative or
   * out-of-range values are accepted as given.
   */
  public int getAverageHeartRate() { return averageHeartRate; }
  public void setAverageHeartRate(int averageHeartRate) { this.averageHeartRate = averageHeartRate; }

  public int getLowestHeartRate() { return lowestHeartRate; }
  public void setLowestHeartRate(int lowestHeartRate) { this.lowestHeartRate = lowestHeartRate; }

  public int getHighestHeartRate() {
    return highestHeartRate;
  }

  public void setHighestHeartRate(int highestHeartRate) {
    this.highestHeartRate = highestHeartRate;
  }

  public int getAverageRespirationRate() { return averageRespirationRate; }
  public void setAverageRespirationRate(int averageRespirationRate) { this.averageRespirationRate = averageRespirationRate; }

  public int getLowestRespirationRate() { return lowestRespirationRate; }
  public void setLowestRespirationRate(int lowestRespirationRate) { this.lowestRespirationRate = lowestRespirationRate; }

  public int getHighestRespirationRate() { return highestRespirationRate; }
  public void setHighestRespirationRate(int highestRespirationRate) { this.highestRespirationRate = highestRespirationRate; }

  public double getDailyRecover() { return dailyRecover; }
  public void setDailyRecover(double dailyRecover) { this.dailyRecover = dailyRecover; }

  public int getRecoverMinutes() { return recoverMinutes; }
  public void setRecoverMinutes(int recoverMinutes) { this.recoverMinutes = recoverMinutes; }

  public double getLowestRecover() { return lowestRecover; }
  public void setLowestRecover(double lowestRecover) { this.lowestRecover = lowestRecover; }

  public double getHighestRecover() { return highestRecover; }
  public void setHighestRecover(double highestRecover) { this.highestRecover = highestRecover; }

  public double getSleepRecover() { return sleepRecover; }
  public void setSleepRecover(double sleepRecover) { this.sleepRecover = sleepRecover; }

  public double getSleepDuration() { return sleepDuration; }
  public void setSleepDuration(double sleepDuration) { this.sleepDuration = sleepDuration; }

  public double getDailyStress() { return dailyStress; }
  public void setDailyStress(double dailyStress) { this.dailyStress = dailyStress; }

  public int getStressMinutes() { return stressMinutes; }
  public void setStressMinutes(int stressMinutes) { this.stressMinutes = stressMinutes; }

  public double getLowestStress() { return lowestStress; }
  public void setLowestStress(double lowestStress) { this.lowestStress = lowestStress; }

  public double getHighestStress() { return highestStress; }
  public void setHighestStress(double highestStress) { this.highestStress = highestStress; }

  public double getActiveCalories() { return activeCalories; }
  public void setActiveCalories(double activeCalories) { this.activeCalories = activeCalories; }

  public double getLowestCalories() { return lowestCalories; }
  public void setLowestCalories(double lowestCalories) { this.lowestCalories = lowestCalories; }

  public double getHighestCalories() { return highestCalories; }
  public void setHighestCalories(double highestCalories) { this.highestCalories = highestCalories; }

  public int getActiveMinutes() { return activeMinutes; }
  public void setActiveMinutes(int activeMinutes) { this.activeMinutes = activeMinutes; }
}
