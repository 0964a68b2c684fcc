package com.neusoft.mid.enzyme.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Map;

public class QuartzRMIServiceClient {
	
	private QuartzRMIService rmiService;
    
	public QuartzRMIServiceClient(String url) throws RemoteException, MalformedURLException, NotBoundException{
    	rmiService =  (QuartzRMIService) Naming.lookup(url);
    }
	
	public void addTask(Map<String, String> corn) throws RemoteException{
		rmiService.addTask(corn);
	}
	public void editTask(Map<String, String> corn) throws RemoteException{
		rmiService.editTask(corn);
	}
	public void deleteTask(Map<String, String> corn) throws RemoteException{
		rmiService.deleteTask(corn);
	}
}
