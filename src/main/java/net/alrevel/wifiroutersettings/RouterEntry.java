/*
 * Immutable holder for one row of the router login table; the four values are set once in the
 * constructor and read back through getters.
 */
package net.alrevel.wifiroutersettings;

/**
 * One router's factory login: brand, model, user name and password.
 */
public class RouterEntry {
  private final String brand;
  private final String model;
  private final String userName;
  private final String password;

  public RouterEntry(String brand, String model, String userName, String password) {
    this.brand = brand;
    this.model = model;
    this.userName = userName;
    this.password = password;
  }

  public String getBrand() {
    return brand;
  }

  public String getModel() {
    return model;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }
}
