/*
 * Plain record of day, month, hour, minute and second, with no year field.
 */
package com.ixvito.iwdemo;

class CIWDateTime {
    int Day, Month, Hour, Minute, Second;
}
