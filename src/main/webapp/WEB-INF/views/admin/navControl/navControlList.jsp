<%@ include file="/WEB-INF/views/common/head.jspf" %>
<c:set var="navTypes" value="<%= com.valdanix.ifs.model.NavControl.NavControlTypeEnum.values() %>"/>
<title>导航控件定义列表</title>
</head>
<body data-ctx="${ctx}">
<h2>导航控件定义列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称">
		<select name="navControlType"><option value="">全部类型</option><c:forEach items="${navTypes}" var="t"><option value="${t.key}">${t.value}</option></c:forEach></select>
		<button>查询</button></form>
	<p><a id="add">在 <b id="parent">未选导航控件组</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/navControl/pageList', base: 'admin/navControl', sub: function (r) {
		var page = {treeNav: 'treeNavigation', listNav: 'listNavigation'}[r.navControlType];
		return page && ['admin/' + page + '/query?navControlId=' + r.id, '导航节点'];
	},
	columns: [['code', '编码'], ['name', '名称'], ['navControlType', '类型'], ['navControlGroupName', '导航控件组'], ['orderIndex', '排序']]});
var tree = ifs.tree('#tree', 'admin/navControlGroup/loadTree', {}, function (n) {
	var add = document.getElementById('add');
	document.getElementById('parent').textContent = n.text;
	if (n.type === 'Root') add.removeAttribute('href');
	else add.href = ifs.url('admin/navControl/add?navControlGroupId=' + n.id);
	grid.reload({navControlGroupId: n.id});
});
</script>
</body>
</html>
