// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.PrinterFile: only a parameter type (the application passes null, i.e. QPRINT).
package com.ibm.as400.access;

public class PrinterFile {
}
