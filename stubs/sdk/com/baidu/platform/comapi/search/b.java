// Stands in for Baidu Map SDK's internal search callback (com.baidu.platform.comapi.search.b) that DistrictSearch$a implements.
package com.baidu.platform.comapi.search;

public interface b {
	void a(int error);

	void a(String reply);

	void b(String reply);

	void c(String reply);

	void d(String reply);

	void e(String reply);

	void f(String reply);

	void g(String reply);

	void h(String reply);

	void i(String reply);

	void j(String reply);

	void k(String reply);

	void l(String reply);

	void m(String reply);

	void n(String reply);
}
