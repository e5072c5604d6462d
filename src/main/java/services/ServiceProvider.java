/*
 * Serializable provider that reports the TestType of the service it offers.
 */
package services;

import java.io.Serializable;

import measurement.TestType;

public interface ServiceProvider extends Serializable {
    TestType getService();
}
