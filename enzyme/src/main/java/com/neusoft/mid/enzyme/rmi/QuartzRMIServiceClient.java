/*
 * Looks up the remote task service by RMI URL once, at construction, then forwards each call with
 * its map unchanged to the stub it got.
 */
package com.neusoft.mid.enzyme.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Map;

public class QuartzRMIServiceClient {
	
	private QuartzRMIService rmiService;
    
	/**
	 * Lookup failures are thrown from the constructor, so a constructed client holds the stub
	 * bound at that URL.
	 */
	public QuartzRMIServiceClient(String url) throws RemoteException, MalformedURLException, NotBoundException{
    	rmiService =  (QuartzRMIService) Naming.lookup(url);
    }
	
	public void addTask(Map<String, String> cron) throws RemoteException{
		rmiService.addTask(cron);
	}
	public void editTask(Map<String, String> cron) throws RemoteException{
		rmiService.editTask(cron);
	}
	public void deleteTask(Map<String, String> cron) throws RemoteException{
		rmiService.deleteTask(cron);
	}
}
