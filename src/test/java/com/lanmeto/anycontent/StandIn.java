package com.lanmeto.anycontent;

import android.content.Context;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * JUnit rule: the stand-in server on a free port for each test, with the app's settings pointing at it.
 * Seed accounts (password 123456): 13800000001 admin of a company, 13800000002 its member, 13800000003 no company.
 */
public class StandIn extends ExternalResource {
	public StandInServer server;

	@Override
	protected void before() throws Throwable {
		server = StandInServer.start(0);
		Config.mDomainIp = "127.0.0.1:" + server.port();
		Config.mDomain = server.baseUrl();
		BaseClient.mDomain = Config.mDomainIp;
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Stores a session for the account as the log-in screen stores it, with a token the server issued. */
	public void session(String account) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreference.setTokenId(context, server.newToken(account));
		SharedPreference.setUserId(context, server.userId(account));
		SharedPreference.putString("account", account, context);
		SharedPreference.putString("phone", account, context);
		boolean admin = server.isCompanyAdmin(account);
		String company = server.companyOf(account);
		SharedPreference.putBoolean("isCompanyAdmin", admin, context);
		SharedPreference.putBoolean("isCompanyMember", !admin && company != null, context);
		SharedPreference.putBoolean("isUser", company == null, context);
		SharedPreference.putString("companyId", company == null ? "" : company, context);
	}
}
