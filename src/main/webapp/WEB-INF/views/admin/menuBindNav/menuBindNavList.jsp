<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>菜单导航绑定列表</title>
</head>
<body data-ctx="${ctx}">
<h2>菜单导航绑定列表</h2>
<div class="main">
	<form id="search"><input name="name" placeholder="显示名称"> <button>查询</button></form>
	<p><a href="${ctx}/admin/menuBindNav/add?menuId=${fn:escapeXml(menuId)}">添加</a></p>
	<div id="grid"></div>
</div>
<p><a href="${ctx}/admin/menu/query">返回菜单管理列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/menuBindNav/pageList', base: 'admin/menuBindNav', params: {menuId: '${fn:escapeXml(menuId)}'},
	columns: [['showNavName', '显示名称'], ['navControlName', '导航控件'], ['menuName', '菜单'], ['orderIndex', '排序']],
	del: ['delete']});
</script>
</body>
</html>
