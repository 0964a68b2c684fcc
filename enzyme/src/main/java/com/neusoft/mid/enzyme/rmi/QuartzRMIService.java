/*
 * Remote interface to add, edit and delete scheduled tasks, each passed as a map of task column
 * values.
 */
package com.neusoft.mid.enzyme.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface QuartzRMIService extends Remote{
	public void addTask(Map<String, String> cron) throws RemoteException;
	public void editTask(Map<String, String> cron) throws RemoteException;
	public void deleteTask(Map<String, String> cron) throws RemoteException;
}
