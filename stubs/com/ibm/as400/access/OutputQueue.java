// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.OutputQueue: only a parameter type (the application passes null and names the queue in the parameter list).
package com.ibm.as400.access;

public class OutputQueue {
}
