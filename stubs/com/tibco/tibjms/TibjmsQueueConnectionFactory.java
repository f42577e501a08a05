// Stand-in for TIBCO EMS's client class (tibjms.jar, served by no registry): hands on to ActiveMQ's client.
package com.tibco.tibjms;

import java.util.Properties;

import org.apache.activemq.ActiveMQConnectionFactory;

public class TibjmsQueueConnectionFactory extends ActiveMQConnectionFactory {
	// serverUrl comes as "host:port" or "tcp://host:port"; clientId and properties are not used here
	public TibjmsQueueConnectionFactory(String serverUrl, String clientId, Properties properties) {
		// EMS accepts a comma-separated list of fault-tolerant URLs; this stub only adds a missing
		// scheme.
		super(serverUrl.contains("://") ? serverUrl : "tcp://" + serverUrl);
	}
}
