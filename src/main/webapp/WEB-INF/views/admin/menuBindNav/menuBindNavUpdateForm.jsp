<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>修改菜单导航绑定</title>
</head>
<body data-ctx="${ctx}">
<h2>修改菜单导航绑定</h2>
<form id="form" class="edit" action="${ctx}/admin/menuBindNav/save/${fn:escapeXml(menuBindNav.id)}" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(menuBindNav.id)}">
	<input type="hidden" name="menuId" value="${fn:escapeXml(menuBindNav.menu.id)}">
	<label><span>导航控件</span><select name="navControlId" data-value="${fn:escapeXml(menuBindNav.navControl.id)}" required><option value="">（请选择）</option></select></label>
	<label><span>显示名称</span><input name="showNavName" value="${fn:escapeXml(menuBindNav.showNavName)}"></label>
	<label><span>排序</span><input name="orderIndex" type="number" value="${fn:escapeXml(menuBindNav.orderIndex)}"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/admin/menuBindNav/query?menuId=${fn:escapeXml(menuBindNav.menu.id)}">返回菜单导航绑定列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form');
ifs.post('admin/navControl/loadAll').then(function (list) {
	var s = document.querySelector('[name=navControlId]'), v = s.getAttribute('data-value');
	(list || []).forEach(function (r) { s.add(new Option(r.text, r.id, r.id === v, r.id === v)); });
});
</script>
</body>
</html>
