<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>应用平台列表</title>
</head>
<body data-ctx="${ctx}">
<h2>应用平台列表</h2>
<div class="main">
	<form id="search"><input name="search_LIKE_application.name" placeholder="名称"> <button>查询</button></form>
	<p><a href="${ctx}/admin/application/add.smvc">添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/application/pageList.smvc', base: 'admin/application', suffix: '.smvc',
	columns: [['code', '编码'], ['name', '名称']]});
</script>
</body>
</html>
